package ricoh.rxop.rxinst;

import org.kxml2.kdom.Document;

/**
 * An answer of the device to an application query, with its XML document.
 */
class AppEntryBase {

	private final AppConfig config;

	AppEntryBase(AppConfig config) {
		this.config = config;
	}

	/**
	 * The answer's XML parsed, or null when it has none or it is not XML.
	 */
	Document getDocument() {
		// Parses again on every call, and the result is not kept.
		return PanelBase.parseXml(config.data);
	}

	String getRawData() {
		return config.data;
	}

	String getStatusText() {
		return config.status;
	}

	String getStatus() {
		// Same text as getStatusText.
		return getStatusText();
	}

	String getResultText() {
		return config.result;
	}

	String getDetailText() {
		return config.detail;
	}

	String getDirectory() {
		return config.directory;
	}

	String getSource() {
		return config.source;
	}

	String getLabel() {
		return config.label;
	}
}
