package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/**
 * A storage medium of the device, as its panel configuration lists it.
 */
final class RicohJavaDeviceMedia {

	private final String name;
	/**
	 * Kept as text and never parsed as a number.
	 */
	private final String freeSpace;
	private final String mount;

	RicohJavaDeviceMedia(String name, String freeSpace, String mount) {
		this.name = name;
		this.freeSpace = freeSpace;
		this.mount = mount;
	}

	String getName() {
		return name;
	}

	String getFreeSpace() {
		return freeSpace;
	}

	String getMount() {
		return mount;
	}

	/**
	 * A medium is available when it is mounted.
	 */
	boolean isAvailable() {
		// Null and the empty string both count as unmounted; any other text, even blanks, counts
		// as mounted.
		return mount != null && mount.length() > 0;
	}

	void debug(Logger logger) {
		logger.debug("media: name=" + name + ", free space=" + freeSpace + ", mount=" + mount);
	}
}
