package ricoh.rxop.rxinst;

/**
 * Derives a key from a value alone: the value's hash.
 */
final class KeyDeriver {

	private KeyDeriver() {
	}

	static String derive(String value) {
		// The same value always gives the same 64-character key; a null value throws
		// NullPointerException.
		return ValueHasher.hash(value);
	}
}
