/*
 * Parses the same layout and applies the same TYPE_FIVE acceptance as IfuLongStringSection: a
 * 4-byte big-endian value, then text that must end in a zero byte when present.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

final class IfuLongStringSectionB extends IfuSection {
	
	private long valueLong = 0;
	private String text = null;
	
	IfuLongStringSectionB() {}
	
	long getValueLong() {
		return this.valueLong;
	}
	
	String getText() {
		return this.text;
	}
	
	protected void parseBody(byte[] binary, int index) throws IOException {
		int offset = index;
		
		// 가변 길이 블록이다.
		int block_size = binary.length - offset;
		// Only the 4-byte value is required; with exactly 4 body bytes the text is empty and no
		// terminator is needed.
		if (block_size < 4) throw new IOException();
		block_size = 4;				// drop long
		byte[] field = new byte[block_size];
		
		for (int i = 0; i < field.length; i++) {
			field[i] = binary[offset + i];
		}
		
		offset += 4;	// skip long
		this.valueLong = this.readBigEndianLong(field);
		
		// 문자열 끝이 null 바이트인지 확인
		if (offset != binary.length) {
			if (binary[binary.length - 1] != 0) throw new IOException();
		}
		
		// null 바이트 제거
		StringBuffer buffer = new StringBuffer();
		for (int i = offset; i < binary.length; i++) {
			buffer.append((char) binary[i]);
		}
		// Trimming removes the terminator and any chars up to U+0020 at either end, while a zero
		// byte in the middle stays in the text.
		this.text = buffer.toString().trim();
	}
	
	protected boolean hasPayload() throws IOException {
		boolean payload = false;
		byte flags = this.getFlags();
		
		switch (flags) {
		case IfuSection.TYPE_FIVE:
			payload = true;
			break;
		default:
			break;
		}
		
		return payload;
	}
	
	int getKind() {
		return IfuSection.TYPE_TEXT;
	}
}
