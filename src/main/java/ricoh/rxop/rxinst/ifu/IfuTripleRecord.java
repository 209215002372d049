package ricoh.rxop.rxinst.ifu;

import java.io.IOException;

final class IfuTripleRecord extends IfuRecord {
	
	private byte kindByte = 0;
	private int count = 0;
	private String label = null;
	
	IfuTripleRecord() {}
	
	void parse(byte[] binary) throws IOException {
		// 레코드 형식
		// char head[0]: 종류
		// char head[1 .. 3]: b0, b1, b2 1word = b0*65536 + b1*256 + b2
		// char body[0 .. N]: name = body
		int count = 0;
		byte head = 0;
		int word_size = 3;
		
		if (binary.length < 4) throw new IOException();
		head = binary[count++];
		this.kindByte = head;
		word_size = 3;
		
		byte[] word = new byte[word_size];
		for (int i = 0; i < word.length; i++) {
			word[i] = binary[count + i];
		}
		
		count += 3;
		this.count = this.readBigEndianInt(word);
		
		// 문자열 끝이 null 바이트인지 확인
		if (count != binary.length) {
			if (binary[binary.length - 1] != 0) throw new IOException();
		}
		
		// null 바이트 제거
		StringBuffer buffer = new StringBuffer();
		for (int i = count; i < binary.length; i++) {
			buffer.append((char) binary[i]);
		}
		this.label = buffer.toString().trim();
	}
	
	String getLabel() { return this.label; }
	byte getKindByte() { return this.kindByte; }
	int getCount() { return this.count; }
}
