/*
 * Parses exactly 16 bytes into a label, trimming padding such as zero bytes or spaces from both
 * ends.
 */
package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

final class IfuStringRecord extends IfuRecord {
	
	private String label = null;
	
	IfuStringRecord() {}
	
	String getLabel() { return this.label; }
	
	void parse(byte[] binary) throws IOException {
		// 16바이트 문자열 레코드
		// char name[0 .. 15]
		if (binary.length != 16) throw new IOException();
		
		int count = 0;
		StringBuffer sb = new StringBuffer();
		
		while (true) {
			// The post-increment test reads indices 0 to 15, one char per byte.
			if (15 < count++) break;
			sb.append((char) binary[count - 1]);
		}
		
		this.label = sb.toString().trim();
	}
}
