package ricoh.rxop.rxinst;

/**
 * State of an installed application as the device reports it.
 */
enum RicohJavaDeviceAppState {
	ACTIVE;

	/**
	 * Returns the state the device's text names, ignoring case, or null for
	 * a state no rule here needs.
	 */
	static RicohJavaDeviceAppState fromString(String text) {
		// "active" and "Active" both give ACTIVE; null gives null, because equalsIgnoreCase is
		// false for null.
		return ACTIVE.name().equalsIgnoreCase(text) ? ACTIVE : null;
	}

	static RicohJavaDeviceAppState parse(String text) {
		return fromString(text);
	}
}
