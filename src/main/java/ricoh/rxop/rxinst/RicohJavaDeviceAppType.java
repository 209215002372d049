package ricoh.rxop.rxinst;

/**
 * Kind of a device application.
 */
enum RicohJavaDeviceAppType {
	XLET,
	SERVLET,
	HYBRID,
	SMART_OPERATION;

	/**
	 * Returns the type of the given name, ignoring case, or null for none.
	 */
	static RicohJavaDeviceAppType fromName(String name) {
		for (RicohJavaDeviceAppType type : values()) {
			// Null or an unknown name matches nothing. For example, "servlet" gives SERVLET, but
			// "smart operation" gives null because the constant's name uses an underscore.
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}
}
