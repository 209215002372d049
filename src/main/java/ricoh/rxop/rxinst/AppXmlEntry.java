/*
 * Builds an app entry from an AppConfig. When the config is enabled and has a document, it runs a
 * fixed series of XPath lookups against that DOM and packs the values into an AppEntry2. Each
 * lookup first selects a node with one table expression, then reads that node's text with the
 * shared expression strings[15]. The is* predicates hand off to that AppEntry2, so they need info
 * to have been built. debug and resolveCode change behaviour with RicohJavaDevice.flowMode.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class AppXmlEntry extends AppEntryBase {

	/**
	 * Stays null if the config is disabled, has no document, or getDocument returns null.
	 */
	AppEntry2 info = null;
	
	/**
	 * Fixed string table used by index. Entries 5 to 14 and 16 to 20 are the node-selecting
	 * expressions, 15 reads the value, and 0 to 4 are debug labels.
	 */
	private static final String[] strings = new String[]{
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),		
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
	};
	
	AppXmlEntry(AppConfig cfg) throws XPathExpressionException {
		super(cfg);
		
		if (!cfg.isEnabled()) return;
		
		if (cfg.hasDocument()) {
			Document dom = getDocument();
			if (dom == null) return;
			
			XPath xpath = XPathFactory.newInstance().newXPath();
			
			// Every node lookup passes the same argument 4 and casts the result to Node.
			Node node = (Node) xpath.evaluate(
					strings[12],
					dom, 4);
			// Unlike res and cmds below, this read has no check for a missing node.
			String id = xpath.evaluate(strings[15], node);
						
			node = (Node) xpath.evaluate(
					strings[9],
					dom, 4);
			String dispName = xpath.evaluate(strings[15], node);
	
			node = (Node) xpath.evaluate(
					strings[5],
					dom, 4);
			String manu = xpath.evaluate(strings[15], node);

			node = (Node) xpath.evaluate(
					strings[20],
					dom, 4);
			String activeStatusStr = xpath.evaluate(strings[15], node);
			// Stays null when the text is null, and priority below follows the same pattern.
			RicohJavaDeviceAppState activeStatus = null;
			if (activeStatusStr != null) {
				activeStatus = RicohJavaDeviceAppState.fromString(activeStatusStr);
			}

			node = (Node) xpath.evaluate(
					strings[11],
					dom, 4);
			String appType = xpath.evaluate(strings[15], node);

			node = (Node) xpath.evaluate(
					strings[18],
					dom, 4);
			String arch = xpath.evaluate(strings[15], node);
			
			node = (Node) xpath.evaluate(
					strings[13],
					dom, 4);
			String priorityStr = xpath.evaluate(strings[15], node);
			RicohJavaDeviceAppPriority priority = null;
			if (priorityStr != null) {
				priority = RicohJavaDeviceAppPriority.fromString(priorityStr);
			}
			
			node = (Node) xpath.evaluate(
					strings[10],
					dom, 4);
			String destination = xpath.evaluate(strings[15], node);
			
			node = (Node) xpath.evaluate(
					strings[16],
					dom, 4);
			String version = xpath.evaluate(strings[15], node);
			
			node = (Node) xpath.evaluate(
					strings[17],
					dom, 4);
			String ui = xpath.evaluate(strings[15], node);

			node = (Node) xpath.evaluate(
					strings[8],
					dom, 4);
			String productId = xpath.evaluate(strings[15], node);
			
			node = (Node) xpath.evaluate(
					strings[19],
					dom, 4);
			// res and cmds fall back to "" when their node is absent; cmds also becomes "" when
			// the read itself returns null.
			String res = "";
			if (node != null) {
				res = xpath.evaluate(strings[15], node);
			}
									
			node = (Node) xpath.evaluate(
					strings[14],
					dom, 4);
			String isSecureApp = xpath.evaluate(strings[15], node);						

			node = (Node) xpath.evaluate(
					strings[6],
					dom, 4);
			String autoStart = xpath.evaluate(strings[15], node);

			node = (Node) xpath.evaluate(
					strings[7],
					dom, 4);

			String cmds = "";
			if (node != null) {
				cmds = xpath.evaluate(strings[15], node);
				if (cmds == null) cmds = "";
			}

			// The argument order differs from the order of the reads above and has to match the
			// AppEntry2 constructor.
			info = new AppEntry2(dispName, id, appType, arch,
					isSecureApp, manu, activeStatus, priority, destination, version,
					ui, productId, res, autoStart, cmds);
		}
	}
	
	/**
	 * Requires info to be non-null, which holds only after the constructor has parsed a document.
	 */
	boolean isActive() {
		return info.isActive();
	}

	boolean isHidden() {
		return info.isHidden();
	}
	
	boolean isRemovable() {
		return info.isRemovable();
	}
	
	boolean isSystemApp() {
		return info.isSystemApp();
	}
	
	boolean isValid() {
		return info.isValid();
	}
	
	AppEntry2 getInfo() {
		return info;
	}

	/**
	 * The null guards for log and info apply only in flowMode 0. The directory line is logged at
	 * trace level and the rest at debug level.
	 */
	public void debug(Logger log) {
		if (RicohJavaDevice.flowMode == 0)
			if (log == null) return;
		log.debug(strings[2]);
		log.trace(strings[3] +
				getDirectory());
		log.debug(strings[4] + getSource());
		log.debug(strings[1] + getLabel());
		log.debug(strings[0] + getStatus());
		if (RicohJavaDevice.flowMode == 0)
			if (info == null) return;
		info.debug(log);
	}

	private static final String prefixKey, suffix;
	
	static {
		prefixKey = xorToString(xorChars(""));
		suffix = xorToString(xorChars(""));
	}
	
	/**
	 * In flowMode 0, only a key equal to prefixKey resolves to AppConfig.getPrefix(suffix)
	 * followed by suffix; any other key gives "". In any other mode the key is returned unchanged.
	 * In mode 0, key must not be null.
	 */
	static String resolveCode(String key) {
		if (RicohJavaDevice.flowMode == 0) {
		if (key.equals(prefixKey))
			return AppConfig.getPrefix(suffix) + suffix;
		else
			return "";
		}
		else
			return key;
	}
	
	// first step of decoding an obfuscated string constant
	private static char[] xorChars(String s) {
		// A one-character string is XORed with 'Y' (89) here and then with 125 in xorToString, a
		// net XOR of 36.
		char[] cs = s.toCharArray();
		if (cs.length == 1) cs[0] ^= 'Y';
		return cs;
	}
	
	// second step: xor every char with a key cycling over five values
	private static String xorToString(char[] cs) {
		// The key depends on the position mod 5; for example, the character at index 7 uses key
		// 47.
		for (int i=0; i < cs.length; ++i) {
			int key;
			switch (i % 5) {
			case 0: key = 125; break;
			case 1: key = 93; break;
			case 2: key = 47; break;
			case 3: key = 27; break;
			default: key = 89; break;
			}
			cs[i] ^= key;
		}
		return new String(cs).intern();
	}	
}
