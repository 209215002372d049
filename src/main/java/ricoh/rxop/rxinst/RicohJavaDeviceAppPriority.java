package ricoh.rxop.rxinst;

/**
 * Start priority of an installed application, as the device's text gives it.
 */
final class RicohJavaDeviceAppPriority {

	private final String text;

	private RicohJavaDeviceAppPriority(String text) {
		this.text = text;
	}

	static RicohJavaDeviceAppPriority fromString(String text) {
		// Any text, null included, is accepted unchanged, and toString returns it as it was given.
		return new RicohJavaDeviceAppPriority(text);
	}

	static RicohJavaDeviceAppPriority parse(String text) {
		return fromString(text);
	}

	public String toString() {
		return text;
	}
}
