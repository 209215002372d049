package ricoh.rxop.rxinst;

import java.io.IOException;
import java.io.StringReader;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A configuration read from a config source: the source's details and its
 * XML document.
 */
class PanelBase {

	private final ConfigSource source;

	PanelBase(ConfigSource source) {
		this.source = source;
	}

	/**
	 * The source's XML parsed, or null when it has none or it is not XML.
	 */
	Document getDocument() {
		// Parses anew on every call, so each caller gets its own Document and changes made to one
		// are not seen by the next.
		return parseXml(source.data);
	}

	String getSourceName() {
		return source.name;
	}

	String getSourceId() {
		return source.id;
	}

	String getSourceVersion() {
		return source.version;
	}

	String getSourcePath() {
		return source.path;
	}

	String getSourceStatus() {
		return source.status;
	}

	/**
	 * Returns the raw XML text, or null when the source has none.
	 */
	String getTraceInfo() {
		return source.data;
	}

	static Document parseXml(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			KXmlParser parser = new KXmlParser();
			parser.setInput(new StringReader(xml));
			Document document = new Document();
			document.parse(parser);
			return document;
		} catch (XmlPullParserException | IOException e) {
			return null;
		}
	}
}
