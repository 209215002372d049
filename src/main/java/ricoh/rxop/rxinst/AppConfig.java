package ricoh.rxop.rxinst;

/**
 * What the device answered to an application query: whether the answer
 * loaded, its status texts and its XML data.
 */
final class AppConfig {

	final String source;
	final String label;
	final String directory;
	final String status;
	final String result;
	final String detail;
	final String data;
	private final boolean loaded;

	/**
	 * @param data the answer's XML text, or null when it carries none
	 */
	AppConfig(String source, String label, String directory, boolean loaded,
			String status, String result, String detail, String data) {
		this.source = source;
		this.label = label;
		this.directory = directory;
		this.loaded = loaded;
		this.status = status;
		this.result = result;
		this.detail = detail;
		this.data = data;
	}

	boolean isLoaded() {
		return loaded;
	}

	/**
	 * Same as isLoaded. No separate enabled flag is kept.
	 */
	boolean isEnabled() {
		return isLoaded();
	}

	boolean hasData() {
		return data != null;
	}

	/**
	 * Having data is enough here. The text may still fail to parse as XML.
	 */
	boolean hasDocument() {
		return hasData();
	}

	static String getPrefix(String value) {
		return ValueHasher.hash(value);
	}
}
