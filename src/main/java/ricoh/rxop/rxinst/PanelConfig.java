package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxcommon.PanelType;
import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/**
 * Panel configuration read from the config source's XML document: panel info,
 * media devices, storage settings and application descriptors.
 *
 */
final class PanelConfig extends PanelBase {

	private final String fallbackPanelKind = encodedStrings[5];
	private final String standardPanelKind = encodedStrings[0];
	private final String xpathDefaultAppList = encodedStrings[9];
	private final String xpathAppList = encodedStrings[6];

	private String panelKind = standardPanelKind;

	private String panelDisplayName = "";
	private String panelId = "";
	private String panelDescription = "";
	private PanelType panelType = PanelType.PANEL_UNKNOWN;
	private ArrayList mediaList = new ArrayList();
	private String storageFolder = "";
	private String appsSourceUrl = "";
	private String appsMirrorUrl = "";
	private String storageDevice = "";
	private String storageLabel = "";
	private String storageRoot = "";
	private String storageTag = "";
	private String storageMountPath = "";
	private String storageOptions = "";
	private String defaultAppName = "";
	private ArrayList appList = null;
	private XPath xpath = null;


	/**
	 * Reads panel info, storage folder and applications from the document
	 * of the config source.
	 */
	PanelConfig(final ConfigSource src) throws XPathExpressionException, ConfigException {
		super(src);

		if (src.getConfigPath() == null) {
			return;
		}

		if (!StringLookup.isEmpty(src.getConfigPath())) {
			final Document configFile = getDocument();

			xpath = XPathFactory.newInstance().newXPath();

			if (configFile == null) {
				throw new ConfigException(RicohJavaDevice.getMessage(encodedStrings[1]), getSourceName(), encodedStrings[4]);
			}

			// result type 4 selects a single node
			Node configRoot = (Node) xpath.evaluate(encodedStrings[8], configFile, 4);

			if (configRoot == null) {
				panelKind = fallbackPanelKind;
			} else {
				readPanelInfo(configRoot);
			}

			configRoot = (Node) xpath.evaluate(encodedStrings[3], configFile, 4);
			readStorageFolder(configRoot);

			if (standardPanelKind.equals(panelKind)) {
				configRoot = (Node) xpath.evaluate(encodedStrings[7], configFile, 4);
				readAppsInfo(configRoot);
				return;
			}

			configRoot = (Node) xpath.evaluate(encodedStrings[2], configFile, 4);
			readDefaultApps(configRoot);
		}
	}

	/**
	 * Reads panel metadata (display name, id, description, type) and its
	 * media devices.
	 */
	private void readPanelInfo(final Node panelRoot) throws XPathExpressionException {

		panelDisplayName = xpath.evaluate(encodedStrings[45], panelRoot);
		panelId = xpath.evaluate(encodedStrings[42], panelRoot).toUpperCase();

		panelDescription = xpath.evaluate(encodedStrings[41], panelRoot);
		if (panelDescription == null) {
			panelDescription = "";
		}

		final String panelTypeName = xpath.evaluate(encodedStrings[43], panelRoot);
		if (null != panelTypeName) {
			panelType = PanelType.getPanelType(panelTypeName);
		}

		// result type 3 selects a node list
		final NodeList mediaDevices = (NodeList) xpath.evaluate(encodedStrings[46], panelRoot, 3);

		for (int i = 0; i < mediaDevices.getLength(); i++) {
			final Node item = (Node) mediaDevices.item(i);
			final String deviceName = xpath.evaluate(encodedStrings[32], item);
			final String deviceFreeSpace = xpath.evaluate(encodedStrings[44], item);
			final String deviceMount = xpath.evaluate(encodedStrings[40], item);

			RicohJavaDeviceMedia media = new RicohJavaDeviceMedia(deviceName, deviceFreeSpace, deviceMount);

			if (null == mediaList) {
				mediaList = new ArrayList();
			}
			mediaList.add(media);
		}
	}

	/**
	 * Reads storage folder path.
	 */
	private void readStorageFolder(final Node mediaRoot) throws XPathExpressionException {
		storageFolder = xpath.evaluate(encodedStrings[27], mediaRoot);
	}

	/**
	 * Reads default application name, storage settings, apps URLs and the
	 * application descriptors with their types.
	 */
	private void readAppsInfo(final Node appsRoot) throws XPathExpressionException {
		defaultAppName = xpath.evaluate(encodedStrings[50], appsRoot);

		storageDevice = xpath.evaluate(encodedStrings[34], appsRoot);
		storageLabel = xpath.evaluate(encodedStrings[28], appsRoot);
		storageRoot = xpath.evaluate(encodedStrings[37], appsRoot);
		storageTag = xpath.evaluate(encodedStrings[39], appsRoot);

		appsSourceUrl = xpath.evaluate(encodedStrings[49], appsRoot);
		if (appsSourceUrl == null) {
			appsSourceUrl = "";
		}

		appsMirrorUrl = xpath.evaluate(encodedStrings[48], appsRoot);
		if (appsMirrorUrl == null) {
			appsMirrorUrl = "";
		}

		final NodeList appsList = (NodeList) xpath.evaluate(xpathAppList, appsRoot, 3);

		for (int i = 0; i < appsList.getLength(); i++) {
			final Node item = (Node) appsList.item(i);
			final String appName = xpath.evaluate(encodedStrings[32], item);
			final String appType = xpath.evaluate(encodedStrings[35], item);
			final String appRoot = xpath.evaluate(encodedStrings[27], item);
			final String appDevice = xpath.evaluate(encodedStrings[30], item);
			final String appTag = xpath.evaluate(encodedStrings[36], item);
			final String appMountPath = xpath.evaluate(encodedStrings[29], item);
			final RicohJavaDeviceAppType kind = RicohJavaDeviceAppType.fromName(
					xpath.evaluate(encodedStrings[47], item));
			final String options = xpath.evaluate(encodedStrings[31], item);

			AppEntry app = new AppEntry(appName, appType, appRoot, appDevice, appTag, appMountPath, kind, options);

			if (null == appList) {
				appList = new ArrayList();
			}
			appList.add(app);
		}
	}

	/**
	 * Reads storage settings and the default application descriptors, all of
	 * type XLET.
	 */
	private void readDefaultApps(final Node defaultRoot) throws XPathExpressionException {
		storageDevice = xpath.evaluate(encodedStrings[34], defaultRoot);
		storageLabel = xpath.evaluate(encodedStrings[28], defaultRoot);
		storageRoot = xpath.evaluate(encodedStrings[37], defaultRoot);
		storageTag = xpath.evaluate(encodedStrings[39], defaultRoot);
		storageMountPath = xpath.evaluate(encodedStrings[33], defaultRoot);
		storageOptions = xpath.evaluate(encodedStrings[38], defaultRoot);

		final NodeList appsList = (NodeList) xpath.evaluate(xpathDefaultAppList, defaultRoot, 3);

		for (int i = 0; i < appsList.getLength(); i++) {
			final Node item = (Node) appsList.item(i);
			String appName = xpath.evaluate(encodedStrings[32], item);
			final String appType = xpath.evaluate(encodedStrings[35], item);
			final String appRoot = xpath.evaluate(encodedStrings[27], item);
			final String appDevice = xpath.evaluate(encodedStrings[30], item);
			final String appTag = xpath.evaluate(encodedStrings[36], item);
			final String appMountPath = xpath.evaluate(encodedStrings[29], item);
			final RicohJavaDeviceAppType kind = RicohJavaDeviceAppType.XLET;
			final String options = xpath.evaluate(encodedStrings[31], item);

			AppEntry app = new AppEntry(appName, appType, appRoot, appDevice, appTag, appMountPath, kind, options);

			if (null == appList) {
				appList = new ArrayList();
			}

			appList.add(app);
		}
	}

	/**
	 * Checks whether an application with the given name is in the list of
	 * applications specified in the configuration file.
	 *
	 * @param appName Application name to look for.
	 * @return true if the application is in the list.
	 */
	boolean hasApp(final String appName) {
		boolean hasApp = false;
		if (null != appList) {
			int pos = 0;
			while (pos < appList.size()) {
				final AppEntry app = (AppEntry) appList.get(pos);
				if (app.getName().equals(appName)) {
					hasApp = true;
					break;
				}
				pos++;
			}
		}
		return hasApp;
	}

	/**
	 * Adds specified list of application descriptors to current list of
	 * applications specified in the configuration file.
	 *
	 * @param apps List of application descriptors to be added to
	 * configuration.
	 */
	void addApps(final AppEntry[] apps) {
		if (null != apps) {
			int i = 0;
			while (i < apps.length) {
				if (null == appList) {
					appList = new ArrayList();
				}
				appList.add(apps[i]);
				i++;
			}
		}
	}

	/**
	 * Clears list of applications specified in the configuration file.
	 */
	void clearApps() {
		appList = null;
	}

	/**
	 * Removes applications of the specified type from the list of
	 * applications specified in the configuration file.
	 *
	 * @param type Application type to be removed from list
	 */
	void removeAppsOfType(final RicohJavaDeviceAppType type) {
		if (null == appList) {
			return;
		}
		int appCount = appList.size(); 
		int i = 0;
		while (i < appCount) {
			final AppEntry app = (AppEntry) appList.get(i);
			if (type == app.getType()) {
				appList.remove(app);
				appCount = appList.size();
			} else {
				i++;
			}
		}
	}

	/**
	 * Returns default application name read from the configuration file.
	 *
	 * @return Default application name from configuration file.
	 */
	String getDefaultAppName() {
		return defaultAppName;
	}

	/**
	 * Finds an application by name in the list of applications specified in
	 * the configuration file.
	 *
	 * @return Matching application descriptor, or null if none.
	 */
	AppEntry findApp(final String appName) {
		AppEntry ret = null;
		if (null != appList) {
			int pos = 0;
			while (pos < appList.size()) {
				final AppEntry app = (AppEntry) appList.get(pos);
				if (app.getName().equals(appName)) {
					ret = app;
					break;
				}
				pos++;
			}
		}

		return ret;
	}

	/**
	 * Returns list of application descriptors specified in the configuration
	 * file.
	 */
	AppEntry[] getApps() {
		final AppEntry[] ret;
		if (null == appList) {
			ret = new AppEntry[0];
		} else {
			ret = new AppEntry[appList.size()];
			int i = 0;
			while (i < appList.size()) {
				ret[i] = (AppEntry) appList.get(i);
				i++;
			}
		}
		return ret;
	}

	/**
	 * Finds free space from the list of available media of specified
	 * media device name.
	 *
	 * @param mediaName Media device name
	 */
	String getMediaFreeSpace(final String mediaName) {
		for (final Iterator iter = mediaList.iterator(); iter.hasNext(); ) {
			final RicohJavaDeviceMedia curMedia = (RicohJavaDeviceMedia) iter.next();
			if (curMedia.getName().equals(mediaName)) {
				return curMedia.getFreeSpace();
			}
		}
		return null;
	}

	/**
	 * Finds mount point from the list of available media of specified media
	 * device name.
	 *
	 * @param mediaName Media device name
	 */
	String getMediaMount(final String mediaName) {
		String curMount = "";
		for (final Iterator iter = mediaList.iterator(); iter.hasNext(); ) {
			final RicohJavaDeviceMedia curMedia = (RicohJavaDeviceMedia) iter.next();
			if (curMedia.getName().equals(mediaName)) {
				curMount = curMedia.getMount();
				break;
			}
		}
		return curMount;
	}

	/**
	 * Returns storage device for panel.
	 *
	 */
	String getStorageDevice() {
		return storageDevice;
	}

	/**
	 * Returns free space of panel storage device.
	 *
	 */
	String getStorageFreeSpace() {
		return getMediaFreeSpace(getStorageDevice());
	}

	/**
	 * Returns storage device label.
	 *
	 */
	String getStorageLabel() {
		return storageLabel;
	}

	/**
	 * Returns mount point of storage device.
	 *
	 */
	String getStorageMount() {
		return getMediaMount(getStorageDevice());
	}

	/**
	 * Returns storage folder.
	 *
	 */
	String getStorageFolder() {
		return storageFolder;
	}

	/**
	 * Returns source URL of the applications.
	 *
	 */
	String getAppsSourceUrl() {
		return appsSourceUrl;
	}

	/**
	 * Returns mirror URL of the applications.
	 *
	 */
	String getAppsMirrorUrl() {
		return appsMirrorUrl;
	}

	/**
	 * Returns storage root.
	 *
	 */
	String getStorageRoot() {
		return storageRoot;
	}

	/**
	 * Returns storage tag.
	 *
	 */
	String getStorageTag() {
		return storageTag;
	}

	/**
	 * Returns storage mount path.
	 *
	 */
	String getStorageMountPath() {
		return storageMountPath;
	}

	/**
	 * Returns storage options.
	 *
	 */
	String getStorageOptions() {
		return storageOptions;
	}

	/**
	 * Returns list of available media devices of panel.
	 *
	 */
	ArrayList getMediaList() {

		if (null == mediaList) {
			return new ArrayList(0);
		}

		return mediaList;

	}

	/**
	 * Returns device id of panel.
	 *
	 */
	String getPanelId() {
		return panelId;
	}

	/**
	 * Returns displayable name of panel.
	 *
	 */
	String getPanelDisplayName() {
		return panelDisplayName;
	}

	/**
	 * Returns description of panel.
	 *
	 */
	String getPanelDescription() {
		return panelDescription;
	}

	/**
	 * Returns type of panel.
	 *
	 */
	PanelType getPanelType() {
		return panelType;
	}

	/**
	 * Dumps configuration object contents in debug logger object.
	 */
	public void debug(final Logger logger) {
		if (null == logger) {
			return;
		}

		logger.debug(encodedStrings[17]);
		logger.trace(encodedStrings[19] + getTraceInfo());
		logger.debug(encodedStrings[26] + getSourceName());
		logger.debug(encodedStrings[22] + getSourceId());
		logger.debug(encodedStrings[24] + getSourceVersion());
		logger.debug(encodedStrings[15] + getSourcePath());
		logger.debug(encodedStrings[14] + getSourceStatus());
		logger.debug(encodedStrings[23] + defaultAppName);
		logger.debug(encodedStrings[12] + storageDevice);
		logger.debug(encodedStrings[20] + storageLabel);
		logger.debug(encodedStrings[16] + storageFolder);
		logger.debug(encodedStrings[18] + appsSourceUrl); 
		logger.debug(encodedStrings[11] + storageRoot);
		logger.debug(encodedStrings[21] + panelId);
		logger.debug(encodedStrings[13] + panelDisplayName);
		logger.debug(encodedStrings[10] + panelDescription);
		logger.debug(encodedStrings[25] + panelType);

		if (null != mediaList) {
			for (final Iterator iter = mediaList.iterator(); iter.hasNext(); ) {
				((RicohJavaDeviceMedia) iter.next()).debug(logger);
			}
		}

		if (null == appList) {
			return;
		}

		for (final Iterator iter = appList.iterator(); iter.hasNext(); ) {
			((AppEntry) iter.next()).debug(logger);
		}
	}
	
	static private String keyPrefix = decodeString(toXorChars(""));
	static private String secretKey = decodeString(toXorChars(""));
		
	
	/**
	 * Returns the derived key followed by the secret when the given value
	 * equals the key prefix, otherwise an empty string.
	 */
	static String decryptKey(String encryptedKey)
	{
		String key = "";
		if (encryptedKey.equals(keyPrefix))
		{
			key = KeyDeriver.derive(secretKey) + secretKey;
		}
		return key;
	}

	/**
	 * Converts a string to characters; a single character is XOR-ed with 0x5B.
	 */
    static private char[] toXorChars(final String value)
    {
    	final char[] chars = value.toCharArray();
		int length;
		do
		{
			length = chars.length;
			if (length != 1)
			{
				return chars;
			}
		}
		while (length == 0);
		chars[0] ^= 0x5B;
		return chars;
    }

	/**
	 * XOR-decodes the characters with a five-value repeating key and returns
	 * the interned string.
	 */
    static private String decodeString(final char[] encoded)
    {
        char[] chars = encoded;
        int i = encoded.length;
        int j = 0;
        if (i != 1)
        {
            while (j < i)
            {
                final int k = j % 5;
                encoded[j] = ((char)(chars[j] ^ (k == 0 ? 72 : k == 1 ? 16 : k == 2 ? 11 : k == 3 ? 67 : 91)));


                j++;
            }

            return new String(chars).intern();
        }
    
        final int k = j % 5;
        chars[j] = ((char)(encoded[j] ^ (k == 0 ? 72 : k == 1 ? 16 : k == 2 ? 11 : k == 3 ? 67 : 91)));
 	
        return new String(chars).intern();
    }

	private static final String[] encodedStrings = {
		decodeString(toXorChars("")), // 0
		decodeString(toXorChars("")),// 1
		decodeString(toXorChars("")), // 2
		decodeString(toXorChars("")), // 3
		decodeString(toXorChars("")), // 4
		decodeString(toXorChars("")), // 5
		decodeString(toXorChars("")), // 6
		decodeString(toXorChars("")), // 7
		decodeString(toXorChars("")), // 8
		decodeString(toXorChars("")), // 9
		decodeString(toXorChars("")), // 10
		decodeString(toXorChars("")), // 11
		decodeString(toXorChars("")), // 12
		decodeString(toXorChars("")), // 13
		decodeString(toXorChars("")), // 14
		decodeString(toXorChars("")), // 15
		decodeString(toXorChars("")),			// 16
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),			// 25
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),			// 35
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),			// 45
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
        decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))	
	};
}
