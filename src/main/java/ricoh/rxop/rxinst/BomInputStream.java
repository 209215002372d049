package ricoh.rxop.rxinst;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * An input stream that can tell whether it starts with a UTF-8 byte order
 * mark, and skip it.
 */
final class BomInputStream extends InputStream {

	private static final int[] BOM = { 0xEF, 0xBB, 0xBF };

	private final PushbackInputStream in;

	BomInputStream(InputStream in) {
		// Pushback room of exactly three bytes, enough for hasBOM to unread a full mark.
		this.in = new PushbackInputStream(in, BOM.length);
	}

	/**
	 * Tells whether the next bytes are a byte order mark; reads none of them.
	 */
	boolean hasBOM() throws IOException {
		byte[] head = new byte[BOM.length];
		// May read fewer than three bytes near the end of the stream. Only what was read is pushed
		// back.
		int count = in.readNBytes(head, 0, head.length);
		in.unread(head, 0, count);
		for (int i = 0; i < BOM.length; i++) {
			if (i >= count || (head[i] & 0xFF) != BOM[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Skips the byte order mark when the stream starts with one.
	 */
	void skipBOM() throws IOException {
		if (hasBOM()) {
			// Discards exactly the three mark bytes that hasBOM just saw and pushed back.
			in.readNBytes(BOM.length);
		}
	}

	public int read() throws IOException {
		return in.read();
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		return in.read(buffer, offset, length);
	}
}
