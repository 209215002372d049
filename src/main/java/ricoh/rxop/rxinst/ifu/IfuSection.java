/*
 * Template for sections: parse reads a fixed 8-byte header of two header bytes, a type byte, a
 * skipped byte, two extra bytes, a skipped byte and a flags byte. It then passes index 8 to the
 * subclass's parseBody and finally requires hasPayload to be true. Short input or a rejected body
 * raises IOException, with the fields already read left in place.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

abstract class IfuSection extends IfuRecord {
	
	private byte[] header = new byte[] { 0x00, 0x00 };
	private byte type;
	private byte[] extra = new byte[] { 0x00, 0x00 };
	private byte flags;
	
	static final byte FLAG_A = 0x08;
	static final byte FLAG_B = 0x04;
	static final byte FLAG_C = 0x0c;
	
	static final int TYPE_NONE = 0b00000000;
	static final int TYPE_TEXT = 0b00000001;
	static final int TYPE_BINARY = 0b00000010;
	static final int TYPE_FOUR = 0b00000100;
	static final int TYPE_FIVE = 0b00000101;
	
	IfuSection() {
		this.type = TYPE_NONE;
		this.flags = 0;
	}
	
	byte getType() { return this.type; }
	byte[] getHeader() { return this.header.clone(); }
	byte[] getExtra() { return this.extra.clone(); }
	byte getFlags() { return this.flags; }
	
	boolean matchesExtra(IfuSection s) {
		boolean match = true;
		byte[] extra = s.getExtra();
		for (int i = 0; i < extra.length; i++) {
			if (extra[i] != this.extra[i]) {
				match = false;
				break;
			}
		}
		// 상대의 EXTRA가 자신의 EXTRA와 일치하면 true 반환
		return match;
	}
	
	int getLength() { return 0; }
	
	final void parse(byte[] binary) throws IOException {
		// 섹션의 최소 길이를 확인한다.
		if (binary.length < 8) throw new IOException();
		
		int count = 0;
		this.header[0] = binary[count++];
		this.header[1] = binary[count++];
		
		this.type = binary[count++];
		
		// 1바이트 건너뛴다.
		count++;
		
		// 2바이트 EXTRA 영역
		this.extra[0] = binary[count++];
		this.extra[1] = binary[count++];
		
		// 1바이트 건너뛴 후 1바이트 FLAGS 영역
		count++;
		this.flags = binary[count++];
		
		// The body is parsed first because a subclass's hasPayload can depend on the values it
		// reads, as the offset and size checks in IfuLongPairSection do.
		this.parseBody(binary, count);
		if (!this.hasPayload()) throw new IOException();
	}
	
	protected abstract void parseBody(byte[] binary, int index) throws IOException;
	protected abstract boolean hasPayload() throws IOException;
	
	abstract int getKind();
}
