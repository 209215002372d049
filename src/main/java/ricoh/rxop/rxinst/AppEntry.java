/*
 * Holds one panel-configured application's name, kind and storage details. It exposes the name and
 * kind, and logs all eight values on a single debug line.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/**
 * An application the panel configuration names, with where it is stored.
 */
final class AppEntry {

	private final String name;
	private final String type;
	private final String root;
	private final String device;
	private final String tag;
	private final String mountPath;
	/**
	 * This is what getType returns; the separate type string field only appears in the debug line.
	 */
	private final RicohJavaDeviceAppType kind;
	private final String options;

	AppEntry(String name, String type, String root, String device, String tag, String mountPath,
			RicohJavaDeviceAppType kind, String options) {
		this.name = name;
		this.type = type;
		this.root = root;
		this.device = device;
		this.tag = tag;
		this.mountPath = mountPath;
		this.kind = kind;
		this.options = options;
	}

	String getName() {
		return name;
	}

	RicohJavaDeviceAppType getType() {
		return kind;
	}

	void debug(Logger logger) {
		// Values are joined without null checks, so a null field prints as null.
		logger.debug("app: name=" + name + ", type=" + type + ", kind=" + kind + ", root=" + root
				+ ", device=" + device + ", tag=" + tag + ", mount path=" + mountPath + ", options=" + options);
	}
}
