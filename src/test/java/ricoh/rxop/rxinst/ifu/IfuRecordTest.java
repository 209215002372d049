/*
 * Tests the byte-level parsers of the ifu package: a triple record with a kind byte, a three-byte
 * unsigned count and an optional zero-terminated label; fixed-length string and string-pair
 * records; and IfuHeader.parseFlags. Each parser must reject input of the wrong length, or without
 * a needed terminator, with IOException.
 */
package ricoh.rxop.rxinst.ifu;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class IfuRecordTest {
	
	/**
	 * Each int is cast to a byte, so values above 0x7f such as 0x87 become negative bytes with the
	 * same bit pattern.
	 */
	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
		return b;
	}
	
	/**
	 * Returns the ASCII bytes cut to length or zero-padded up to it.
	 */
	static byte[] text(String s, int length) {
		return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), length);
	}
	
	@Test
	public void tripleRecordReadsKindUnsignedCountAndLabel() throws IOException {
		IfuTripleRecord r = new IfuTripleRecord();
		// The bytes are the kind, three count bytes read big-endian, then a label ending in zero.
		// Here 0x81 0x02 0x03 gives 0x810203, which stays positive because the count is read
		// unsigned.
		r.parse(bytes(0x87, 0x81, 0x02, 0x03, 'a', 'b', 0));
		assertEquals((byte) 0x87, r.getKindByte());
		assertEquals(0x810203, r.getCount());
		assertEquals("ab", r.getLabel());
	}
	
	@Test
	public void tripleRecordWithoutLabelNeedsNoTerminatingZero() throws IOException {
		IfuTripleRecord r = new IfuTripleRecord();
		// Four bytes is the shortest record: the kind plus count bytes 0 0 9 give 9, and with
		// nothing after the count the label is empty.
		r.parse(bytes(1, 0, 0, 9));
		assertEquals(9, r.getCount());
		assertEquals("", r.getLabel());
	}
	
	@Test
	public void tripleRecordRefusesShortOrUnterminated() {
		assertThrows(IOException.class, () -> new IfuTripleRecord().parse(bytes(1, 0, 0)));
		// Three bytes cannot hold the kind and count, and a label with no closing zero is refused
		// too.
		assertThrows(IOException.class, () -> new IfuTripleRecord().parse(bytes(1, 0, 0, 1, 'a')));
	}
	
	@Test
	public void stringRecordReadsSixteenBytesAndRefusesOtherLengths() throws IOException {
		IfuStringRecord r = new IfuStringRecord();
		r.parse(text("0123456789abcdef", 16));
		assertEquals("0123456789abcdef", r.getLabel());
		// Only exactly 16 bytes are accepted; this call pads the label to 17, which must fail.
		assertThrows(IOException.class, () -> new IfuStringRecord().parse(text("label", 17)));
	}
	
	@Test
	public void stringPairRecordReadsNameThenDescriptionAndRefusesOtherLengths() throws IOException {
		byte[] b = text("name", 48);
		// The name fills bytes 0 to 31, zero-padded, and the description the 16 bytes from 32. The
		// description fills its whole field with no closing zero.
		System.arraycopy(text("0123456789abcdef", 16), 0, b, 32, 16);
		IfuStringPairRecord r = new IfuStringPairRecord();
		r.parse(b);
		assertEquals("name", r.getName());
		assertEquals("0123456789abcdef", r.getDescription());
		assertThrows(IOException.class, () -> new IfuStringPairRecord().parse(new byte[47]));
	}
	
	@Test
	public void parseFlagsReadsEveryFlagAndResetsThemOnTheNextWord() throws IOException {
		IfuHeader h = new IfuHeader();
		h.parseFlags(0x8000 | 0x2000 | 0x1000 | 0x0800 | 0x0400 | 0x0200 | 0x0080);
		assertTrue(h.isHidden());
		assertTrue(h.isSystem());
		assertTrue(h.isDirectory());
		assertFalse(h.isWritable());
		assertTrue(h.isExecutable());
		assertEquals(0x2000, h.getFileType());
		assertEquals(IfuHeader.MODE_WIDE, h.getModeBits());
		// Parsing the MODE_BLOCK word must clear every flag the first word set and turn writable
		// on. parseFlags therefore recomputes each field from the new word instead of adding to
		// the last one.
		h.parseFlags(IfuHeader.MODE_BLOCK);
		assertFalse(h.isHidden() || h.isSystem() || h.isDirectory() || h.isExecutable());
		assertTrue(h.isWritable());
		assertEquals(0, h.getFileType());
		assertEquals(IfuHeader.MODE_BLOCK, h.getModeBits());
	}
	
	@Test
	public void parseFlagsRefusesOtherFileTypesAndBothModeBits() {
		// 0x4000 is a file type parseFlags must reject, and 0x0300 holds both mode bits at once,
		// which must also fail.
		assertThrows(IOException.class, () -> new IfuHeader().parseFlags(0x4000));
		assertThrows(IOException.class, () -> new IfuHeader().parseFlags(0x0300));
	}
}
