package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/**
 * An application installed on the device, as the device lists it.
 */
final class AppEntry2 {

	private final String displayName;
	private final String id;
	private final String appType;
	private final String arch;
	private final String secureApp;
	private final String maker;
	private final RicohJavaDeviceAppState state;
	private final RicohJavaDeviceAppPriority priority;
	private final String destination;
	private final String version;
	private final String ui;
	private final String productId;
	private final String resources;
	private final String autoStart;
	private final String commands;

	/**
	 * No argument is checked, so any field may be null.
	 */
	AppEntry2(String displayName, String id, String appType, String arch, String secureApp, String maker,
			RicohJavaDeviceAppState state, RicohJavaDeviceAppPriority priority, String destination,
			String version, String ui, String productId, String resources, String autoStart, String commands) {
		this.displayName = displayName;
		this.id = id;
		this.appType = appType;
		this.arch = arch;
		this.secureApp = secureApp;
		this.maker = maker;
		this.state = state;
		this.priority = priority;
		this.destination = destination;
		this.version = version;
		this.ui = ui;
		this.productId = productId;
		this.resources = resources;
		this.autoStart = autoStart;
		this.commands = commands;
	}

	String getId() {
		return id;
	}

	/** Active: the device reports the app's state as active. */
	boolean isActive() {
		// A null state is not active.
		return state == RicohJavaDeviceAppState.ACTIVE;
	}

	/** Hidden: the app has no user interface (its ui field is not "true"). */
	boolean isHidden() {
		// Case is ignored, and a null ui counts as hidden.
		return !"true".equalsIgnoreCase(ui);
	}

	boolean isVisible() {
		return !isHidden();
	}

	/** System app: the device marks it as a secure app ("true"). */
	boolean isSystemApp() {
		// A null secureApp, or any text other than "true" in some case, makes the app removable.
		return "true".equalsIgnoreCase(secureApp);
	}

	/** Removable: any app but a system app. */
	boolean isRemovable() {
		return !isSystemApp();
	}

	/** Valid: the entry has an id. */
	boolean isValid() {
		// An empty id is as invalid as a null one.
		return id != null && id.length() > 0;
	}

	void debug(Logger logger) {
		logger.debug("installed app: id=" + id + ", name=" + displayName + ", product id=" + productId
				+ ", version=" + version + ", type=" + appType + ", arch=" + arch + ", maker=" + maker
				+ ", state=" + state + ", priority=" + priority + ", destination=" + destination
				+ ", ui=" + ui + ", secure=" + secureApp + ", resources=" + resources
				+ ", auto start=" + autoStart + ", commands=" + commands);
	}
}
