/*
 * Parses a fixed 48-byte record into a 32-byte name and a 16-byte description, each trimmed of
 * surrounding chars up to U+0020.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

final class IfuStringPairRecord extends IfuRecord {
	
	private String name = null;
	private String description = null;
	
	IfuStringPairRecord() {}
	
	String getName() { return this.name; }
	
	String getDescription() { return this.description; }
	
	void parse(byte[] binary) throws IOException {
		if (binary.length != 48) throw new IOException();
		int count = 0;
		StringBuffer sb = new StringBuffer();
		
		// 48바이트 중 처음 32바이트는 이름
		while (true) {
			// count is tested before it is incremented, so the loop reads indices 0 to 31 and
			// stops after 32 chars.
			if (31 < count++) break;
			sb.append((char) binary[count - 1]);
		}
		
		this.name = sb.toString().trim();
		
		// 이름 이후 16바이트는 설명
		count = 0;
		sb = new StringBuffer();
		
		while (true) {
			if (15 < count++) break;
			// Offsetting by 32 reads indices 32 to 47.
			sb.append((char) binary[count - 1 + 32]);
		}
		
		this.description = sb.toString().trim();
	}
}
