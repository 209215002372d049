/*
 * Base for records parsed from a byte array, with zero defaults for length and kind and big-endian
 * readers that treat each byte as unsigned.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

abstract class IfuRecord {
	
	abstract void parse(byte[] binary) throws IOException;
	
	int getLength() { return 0; }
	int getKind() { return 0; }
	
	/**
	 * Example: {0x01, 0xFF} gives 0x01FF, which is 511.
	 */
	protected long readBigEndianLong(byte[] binary) {
		long value = 0;
		for (int i = 0; i < binary.length; i++) {
			value <<= 8;
			value += (binary[i] & 0xffL);
		}
		return value;
	}
	
	protected int readBigEndianInt(byte[] binary) {
		int value = 0;
		for (int i = 0; i < binary.length; i++) {
			value <<= 8;
			value += (binary[i] & 0xff);
		}
		return value;
	}
}
