/*
 * Section whose body is exactly two 4-byte big-endian unsigned values, an offset and a size, after
 * the 8-byte section header. hasPayload accepts or rejects it by the flags byte and applies range
 * checks for flags 0x02 and 0x09.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

final class IfuLongPairSection extends IfuSection {
	
	private long offsetValue = 0;
	private long sizeValue = 0;

	IfuLongPairSection() {}

	long getOffsetValue() { return this.offsetValue; }

	long getSizeValue() { return this.sizeValue; }

	protected void parseBody(byte[] binary, int index) throws IOException {
		int offset = index;
		
		// 바디는 정확히 8바이트: 4바이트 값 두 개
		int block_size = 8;
		// Example: a 16-byte section passes with index 8, and the second value is read from bytes
		// 12 to 15.
		if (binary.length - offset != block_size) throw new IOException();
		block_size = 4;

		byte[] block = new byte[block_size];
		
		for (int i = 0; i < block.length; i++) {
			block[i] = binary[offset + i];
		}
		offset += 4;
		// Four bytes give a value from 0 to 0xFFFFFFFF, so neither value is negative, but either
		// may exceed int range.
		this.offsetValue = this.readBigEndianLong(block);
		
		for (int i = 0; i < block.length; i++) {
			block[i] = binary[offset + i];
		}
		
		this.sizeValue = this.readBigEndianLong(block);
	}

	protected boolean hasPayload() throws IOException {
		byte flags = this.getFlags();
		
		switch (flags) {
		case (byte) 0x82:
		case (byte) 0x83:
		case (byte) 0x84:
		case 0x00:
		case 0x03:
		case 0x04:
			return true;
		case IfuSection.TYPE_BINARY:
			// size는 0이어야 하고 offset은 int 범위 안이어야 한다.
			if (this.sizeValue != 0) return false;
			if (Integer.MAX_VALUE < this.offsetValue) return false;
			return true;
		case 0x09:
			// size는 int 범위 안의 0, 1, 2만 허용
			if (Integer.MAX_VALUE < this.sizeValue) return false;
			switch ((int) this.sizeValue) {
			case 0:
			case 1:
			case 2:
				return true;
			default:
				return false;
			}
		default:
			return false;
		}
	}

	/**
	 * Maps flags 0x02, 0x03 and 0x04 to TYPE_BINARY, TYPE_FOUR and TYPE_FIVE; any other flags give
	 * 0.
	 */
	int getKind() {
		int value = 0;
		byte flags = this.getFlags();
		
		switch (flags) {
		case IfuSection.TYPE_BINARY:
			value = IfuSection.TYPE_BINARY;
			break;
		case 0x03:
			value = IfuSection.TYPE_FOUR;
			break;
		case 0x04:
			value = IfuSection.TYPE_FIVE;
			break;
		default:
			break;
		}
		
		return value;
	}

	/**
	 * The cast keeps the value unchanged only up to Integer.MAX_VALUE, which hasPayload guarantees
	 * for flags 0x02.
	 */
	int getLength() { return (int) this.offsetValue; }

}
