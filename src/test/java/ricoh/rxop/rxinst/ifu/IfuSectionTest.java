/*
 * Tests IfuLongPairSection and IfuLongStringSection, which read an 8-byte header carrying header,
 * type, extra and flags bytes, followed by a body. A long-pair body is two unsigned 32-bit values
 * whose allowed ranges depend on the flags. A long-string body is an unsigned 32-bit value plus
 * optional zero-terminated text. The kind is derived from the flags, and matchesExtra compares
 * sections by their extra bytes alone.
 */
package ricoh.rxop.rxinst.ifu;

import static org.junit.Assert.*;
import static ricoh.rxop.rxinst.ifu.IfuRecordTest.bytes;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.junit.Test;

public class IfuSectionTest {
	
	/**
	 * Builds an 8-byte header of zeros with the flags in its last byte, index 7, followed by the
	 * body bytes.
	 */
	static byte[] section(int flags, int... body) {
		byte[] b = new byte[8 + body.length];
		b[7] = (byte) flags;
		System.arraycopy(bytes(body), 0, b, 8, body.length);
		return b;
	}
	
	static byte[] pair(int flags, long offset, long size) {
		// Builds a 16-byte long-pair section: flags at index 7, then offset and size as big-endian
		// ints at 8 and 12. The cast to int keeps the low 32 bits, so 0xFFFFFFFFL is stored as all
		// ones.
		return ByteBuffer.allocate(16).put(7, (byte) flags).putInt(8, (int) offset).putInt(12, (int) size).array();
	}
	
	static IfuLongPairSection longPair(byte[] binary) throws IOException {
		IfuLongPairSection s = new IfuLongPairSection();
		s.parse(binary);
		return s;
	}
	
	static IfuLongStringSection longString(byte[] binary) throws IOException {
		IfuLongStringSection s = new IfuLongStringSection();
		s.parse(binary);
		return s;
	}
	
	@Test
	public void longPairReadsHeaderThenUnsignedValues() throws IOException {
		byte[] b = pair(0x83, 0xFFFFFFFFL, 0x80000001L);
		// Overwrites header bytes 0 to 6. The asserts read the header from bytes 0 and 1, the type
		// from byte 2 and the extra from bytes 4 and 5; bytes 3 and 6 are not checked.
		System.arraycopy(bytes(0x11, 0x12, 0x13, 0x7f, 0x14, 0x15, 0x7f), 0, b, 0, 7);
		IfuLongPairSection s = longPair(b);
		assertArrayEquals(bytes(0x11, 0x12), s.getHeader());
		assertEquals(0x13, s.getType());
		assertArrayEquals(bytes(0x14, 0x15), s.getExtra());
		assertEquals((byte) 0x83, s.getFlags());
		// Offset and size come back unsigned: the stored ints -1 and 0x80000001 read as 4294967295
		// and 2147483649.
		assertEquals(0xFFFFFFFFL, s.getOffsetValue());
		assertEquals(0x80000001L, s.getSizeValue());
	}
	
	@Test
	public void refusesSectionShorterThanHeaderAndLongPairBodyNotEightBytes() {
		assertThrows(IOException.class, () -> longPair(new byte[7]));
		// A 7-byte buffer is shorter than the header. A 15-byte buffer leaves a 7-byte body, and a
		// long-pair body must be exactly eight bytes.
		assertThrows(IOException.class, () -> longPair(section(0, 0, 0, 0, 0, 0, 0, 0)));
	}
	
	@Test
	public void longPairHasPayloadOnlyForListedFlags() throws IOException {
		// Each of these flag values parses with offset 5 and size 5, while flags 0x05 are refused
		// even with zeros.
		for (int flags : new int[] { 0x82, 0x83, 0x84, 0x00, 0x03, 0x04 }) longPair(pair(flags, 5, 5));
		assertThrows(IOException.class, () -> longPair(pair(0x05, 0, 0)));
	}
	
	@Test
	public void longPairBinaryNeedsZeroSizeAndIntOffset() throws IOException {
		// For TYPE_BINARY the offset must fit an int: Integer.MAX_VALUE passes and one more fails.
		// The size must be 0.
		longPair(pair(IfuSection.TYPE_BINARY, Integer.MAX_VALUE, 0));
		assertThrows(IOException.class, () -> longPair(pair(IfuSection.TYPE_BINARY, Integer.MAX_VALUE + 1L, 0)));
		assertThrows(IOException.class, () -> longPair(pair(IfuSection.TYPE_BINARY, 0, 1)));
	}
	
	@Test
	public void longPairNineAllowsSizeUpToTwo() throws IOException {
		// With flags 0x09 a size of 2 is accepted but 3 is refused.
		longPair(pair(0x09, 0, 2));
		assertThrows(IOException.class, () -> longPair(pair(0x09, 0, 3)));
	}
	
	@Test
	public void kindFollowsFlagsForLongPairAndIsTextForLongString() throws IOException {
		// The kind comes from the flags, and 0x82, with its high bit set, gives TYPE_NONE. A
		// long-string section reports TYPE_TEXT instead.
		assertEquals(IfuSection.TYPE_BINARY, longPair(pair(IfuSection.TYPE_BINARY, 0, 0)).getKind());
		assertEquals(IfuSection.TYPE_FOUR, longPair(pair(0x03, 0, 0)).getKind());
		assertEquals(IfuSection.TYPE_FIVE, longPair(pair(0x04, 0, 0)).getKind());
		assertEquals(IfuSection.TYPE_NONE, longPair(pair(0x82, 0, 0)).getKind());
		assertEquals(IfuSection.TYPE_TEXT, longString(section(IfuSection.TYPE_FIVE, 0, 0, 0, 0)).getKind());
	}
	
	@Test
	public void matchesExtraComparesOnlyTheExtraBytes() throws IOException {
		// Sections of different classes and flags match when bytes 4 and 5 agree, and changing
		// byte 5 alone breaks the match.
		byte[] b = pair(0x00, 0, 0);
		b[4] = 1;
		b[5] = 2;
		IfuLongPairSection s = longPair(b);
		byte[] other = section(IfuSection.TYPE_FIVE, 0, 0, 0, 0);
		other[4] = 1;
		other[5] = 2;
		assertTrue(s.matchesExtra(longString(other)));
		other[5] = 3;
		assertFalse(s.matchesExtra(longString(other)));
	}
	
	@Test
	public void longStringReadsUnsignedLongAndText() throws IOException {
		// Body bytes 0x80 0 0 1 read big-endian as the unsigned 0x80000001, that is 2147483649,
		// and the text runs up to its zero.
		IfuLongStringSection s = longString(section(IfuSection.TYPE_FIVE, 0x80, 0, 0, 1, 'h', 'i', 0));
		assertEquals(0x80000001L, s.getValueLong());
		assertEquals("hi", s.getText());
	}
	
	@Test
	public void longStringWithoutTextNeedsNoTerminatingZero() throws IOException {
		// A body of exactly four bytes holds only the value and gives empty text.
		assertEquals("", longString(section(IfuSection.TYPE_FIVE, 0, 0, 0, 1)).getText());
	}
	
	@Test
	public void longStringRefusesShortBodyAndUnterminatedText() {
		// A 3-byte body cannot hold the value, and text without a closing zero is refused.
		assertThrows(IOException.class, () -> longString(section(IfuSection.TYPE_FIVE, 0, 0, 0)));
		assertThrows(IOException.class, () -> longString(section(IfuSection.TYPE_FIVE, 0, 0, 0, 1, 'a')));
	}
	
	@Test
	public void longStringHasPayloadOnlyForTypeFive() {
		// Long-string sections need TYPE_FIVE flags, so 0x04 is refused here even though longPair
		// maps it to kind TYPE_FIVE.
		assertThrows(IOException.class, () -> longString(section(0x04, 0, 0, 0, 0)));
	}
}
