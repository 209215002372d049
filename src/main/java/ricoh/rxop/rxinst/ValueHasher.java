package ricoh.rxop.rxinst;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Hashes a value: the hex SHA-256 digest of its UTF-8 bytes.
 */
final class ValueHasher {

	private ValueHasher() {
	}

	static String hash(String value) {
		try {
			// Always 64 lowercase hex characters, since HexFormat.of() uses lowercase; a null
			// value throws NullPointerException.
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
