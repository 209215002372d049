/*
 * Holds one app's manifest values as strings, all set once by the constructor. The display name is
 * taken from the sub-app value, with its first two characters dropped when it starts with the
 * prefix constant. Each getter turns a null field into "" only while RicohJavaDevice.flowMode is
 * 0; in any other mode it returns the field as stored, null included.
 */
package ricoh.rxop.rxinst;

class AppManifest {
	private String
	targetVersion = null,
	type = null,
	productId = null,
	subApp = null,
	uiExist = null,
	arch = null,
	destination = null,
	name = null;

	/**
	 * Built once at class load by XORing each character with a key picked by its index mod 5 (108,
	 * 79, 72, 36, 66). The constructor compares it against the start of subApp.
	 */
	private static final String prefix;

	// decodes the obfuscated prefix constant
	static {
		char[] cs = "".toCharArray();
		for (int i = 0; i < cs.length; ++i) {
			int key;
			switch (i % 5) {
			case 0: key = 108; break;
			case 1: key = 79; break;
			case 2: key = 72; break;
			case 3: key = 36; break;
			default: key = 66; break;
			}
			cs[i] ^= key;
		}
		prefix = new String(cs).intern();
	}

	public AppManifest(String targetVersion, String type, String productId,
			String subApp, String uiExist, String arch,
			String destination) {
		this.targetVersion = targetVersion;
		this.type = type;
		this.productId = productId;
		this.subApp = subApp;
		this.uiExist = uiExist;
		this.arch = arch;
		this.destination = destination;
		// subApp must not be null, or startsWith throws. On a match, exactly two leading
		// characters are removed, whatever the length of prefix, so name is never null once the
		// constructor returns.
		if (subApp.startsWith(prefix))
			this.name = subApp.substring(2);
		else
			this.name = subApp;
	}
	
	public String getTargetVersion() {
		// The null check sits inside the flowMode test, so outside mode 0 a null field is returned
		// as null.
		if (RicohJavaDevice.flowMode == 0)
			if (targetVersion == null) return "";
		return targetVersion;
	}
	public String getType() {
		if (RicohJavaDevice.flowMode == 0)
			if (type == null) return "";
		return type;
	}
	public String getProductId() {
		if (RicohJavaDevice.flowMode == 0)
			if (productId == null) return "";
		return productId;
	}
	public String getSubApp() {
		if (RicohJavaDevice.flowMode == 0)
			if (subApp == null) return "";
		return subApp;
	}
	public String getUiExist() {
		if (RicohJavaDevice.flowMode == 0)
			if (uiExist == null) return "";
		return uiExist;
	}
	public String getArch() {
		if (RicohJavaDevice.flowMode == 0)
			if (arch == null) return "";
		return arch;
	}
	public String getDestination() {
		if (RicohJavaDevice.flowMode == 0)
			if (destination == null) return "";
		return destination;
	}
	public String getName() {
		if (RicohJavaDevice.flowMode == 0)
			if (name == null) return "";
		return name;
	}
		
}
