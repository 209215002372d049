package ricoh.rxop.rxcommon;

/**
 * Type of a device's operation panel, named in its panel configuration.
 */
public enum PanelType {
	PANEL_UNKNOWN;

	/**
	 * Returns the panel type of the given name, or PANEL_UNKNOWN.
	 */
	public static PanelType getPanelType(String name) {
		for (PanelType type : values()) {
			// Case is ignored. A null or unknown name matches nothing and falls through to
			// PANEL_UNKNOWN.
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return PANEL_UNKNOWN;
	}
}
