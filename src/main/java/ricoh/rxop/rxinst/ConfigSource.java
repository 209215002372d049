package ricoh.rxop.rxinst;

/**
 * Where a panel configuration comes from, and the XML text it holds.
 */
final class ConfigSource {

	/**
	 * These fields are read directly within the package; only configPath has an accessor.
	 */
	final String name;
	final String id;
	final String version;
	final String path;
	final String status;
	/**
	 * When this is null, PanelBase.parseXml gives no document for the source.
	 */
	final String data;
	private final String configPath;

	/**
	 * @param data the configuration's XML text, or null when there is none
	 */
	ConfigSource(String name, String id, String version, String path, String status, String configPath, String data) {
		this.name = name;
		this.id = id;
		this.version = version;
		this.path = path;
		this.status = status;
		this.configPath = configPath;
		this.data = data;
	}

	String getConfigPath() {
		return configPath;
	}
}
