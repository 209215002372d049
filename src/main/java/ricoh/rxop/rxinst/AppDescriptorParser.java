package ricoh.rxop.rxinst;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/**
 * <p>Parses an application descriptor from the InputStream and generates the SDK model for it. Implements AppDescriptor interface.
 *
 * <p>It uses the <b>kXML2</b> library and XPath to read the descriptor elements.
 */
final class AppDescriptorParser implements AppDescriptor { // contains logic for populating the descriptor details
    
    /** Application ID */            
    private String appId         = null;
    
    /** Application Name */
    private String appName       = null;

    /** Application Version */
    private String appVersion    = null;

    /** Application title to be displayed.*/
    private String title         = null;

    /** Application Author Info */
    private String author        = null;

    /** Application Copyright Info */
    private String copyright     = null;

    /** Application license information */
    private String license        = null;

    /** Application homepage information */
    private String homepage       = null;

    /** Application's category information*/
    private String category       = null;

    /** Application support attributes information */
    private String support        = null;

    /** Platform information. */
    private String platform       = null;
    
    /**Application tool language. */
    private String language       = null;
       
    /**Application menu information. */
    private ArrayList menus       = null;

    /**Application list of menu categories. */
    private ArrayList categories  = null;

    /** List of resources required by the applications.*/
    private ArrayList resources   = null;

    /** Application entry point information. */
    private String entryPoint    = null;

    private RicohJavaDeviceAppType appType       = null;

    /** Entry class name for Extra Tool */
    private String startupClass   = null;
    
    /** Application primary file information. */
    private String mainFile       = strings[10];

    /** Application resource file information. */
    private String secondaryFile  = strings[11];
    
    /** Icon path */
    private String iconPath       = null;

    /** To indicate if any options is asociated with application */
    private boolean optionsPresent = false;
    
    /** transport type information*/
    private TransportType transport     = TransportType.UNSPECIFIED;
    private ArrayList extras      = null;
    private XPath xpath           = null;    

    private static String marker;
    private static String prefix;

    private static final String [] strings = {
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
        decodeChars(toDecodedChars("")),
    };

    static {
        marker = decodeChars(toDecodedChars(""));
        prefix = decodeChars(toDecodedChars(""));
    }
    
    /**
     * Constructor to parse and set private member variables as per the stream passed.
     * 
     * @param appId : Application Id
     * @param stream : Input stream of the App descriptor.
     * @throws DescriptorException
     */
    AppDescriptorParser(String appId, InputStream stream) throws DescriptorException {
        this.appId      = appId;
        KXmlParser parser = new KXmlParser();
        Document document = new Document();

        BomInputStream bomInputStream = null;
        InputStreamReader readerStream = null;
        try {
            bomInputStream = new BomInputStream(stream);
            if (RicohJavaDevice.runMode == 0) {
                if (bomInputStream.hasBOM()) {
                    bomInputStream.skipBOM();                         // remove BOM data from inputStream
                }
            }
            readerStream = new InputStreamReader(bomInputStream, StandardCharsets.UTF_8);
            parser.setInput(readerStream);
            document.parse(parser);
            parseDocument(document);

        } catch (XmlPullParserException pe) {
            throw new DescriptorException(strings[1] + pe.getMessage());
        } catch (IOException ie) {
            throw new DescriptorException(strings[1] + ie.getMessage());  
        }
    }
    
    /**
     * Parses and sets data to private member variables.
     * 
     * @param doc
     * @throws DescriptorException
     */
    private void parseDocument(Document doc) throws DescriptorException {
        
        try {
            XPathFactory xpathFactory = XPathFactory.newInstance();
            xpath = xpathFactory.newXPath();
            
            // Adding identity specific data (result type 4: single node)
            Node identity = (Node) xpath.evaluate(strings[4], doc, 4);
            readIdentity(identity);
            
            // Added properties specific data
            Node properties = (Node) xpath.evaluate(strings[8], doc, 4);
            readProperties(properties);

            if (RicohJavaDevice.runMode == 0) {
                if ("".equals(title)) {
                    // Fall back to the identity section when no title was found
                    identity = (Node) xpath.evaluate(strings[4], doc, 4);
                    title = xpath.evaluate(strings[6], identity);
                }

                // Adding Platform specific data
                Node platform = (Node) xpath.evaluate(strings[3], doc, 4);
                readPlatform(platform);

                // Adding menu specific data
                Node menus = (Node) xpath.evaluate(strings[2], doc, 4);
                readMenus(menus);

                // Adding Entry point and Extra tool specific data
                Node entryPt = (Node) xpath.evaluate(strings[7], doc, 4);
                readEntryPoint(entryPt);

                // Adding file type specific data
                Node type = (Node) xpath.evaluate(strings[0], doc, 4);
                readType(type);

                // Adding Extra item specific data
                Node subPaths = (Node) xpath.evaluate(strings[5], doc, 4);
                readExtras(subPaths);

                // Identifying application type
                resolveAppType();
            }
        } catch (XPathExpressionException xe) {
            throw new DescriptorException(strings[1] + xe.getMessage());
        }
    }
    
    /**
     * Parses and sets data from identity element to corresponding member varibales.
     * 
     * @param identity
     * @throws XPathExpressionException
     */  
    private void readIdentity(Node identity) throws XPathExpressionException {
        appName    = xpath.evaluate(strings[47], identity);
        appVersion = xpath.evaluate(strings[46], identity);
    }
    
    /**
     * Parses and sets data from properties element to corresponding member variables.
     * 
     * @param properties
     * @throws XPathExpressionException
     */
    private void readProperties(Node properties) throws XPathExpressionException {
        title        = xpath.evaluate(strings[6], properties);
        author       = xpath.evaluate(strings[73], properties);
        copyright    = xpath.evaluate(strings[74], properties);
        license      = xpath.evaluate(strings[70], properties);
        homepage     = xpath.evaluate(strings[72], properties);
        category     = xpath.evaluate(strings[71], properties);
        support      = xpath.evaluate(strings[69], properties);
    }
    
    /**
     * Parses and sets data from platform element to corresponding member variables.
     * 
     * @param platform
     * @throws XPathExpressionException
     */
    private void readPlatform(Node platform) throws XPathExpressionException {

        if (platform != null) {
            this.platform = xpath.evaluate(strings[75], platform);
        }
    }
    
    /**
     * Parses and sets data from menus element to corresponding member variables.
     * 
     * @param menus
     * @throws XPathExpressionException
     */
    private void readMenus(Node menus) throws XPathExpressionException {
        int i = 0;
      
        // Extracting menu category specific element
        Node menuCategories = (Node) xpath.evaluate(strings[59], menus, 4);
        language = xpath.evaluate(strings[46], menuCategories);

        // Extracting menu specific sub-elements (result type 3: node set)
        NodeList menuItems = (NodeList) xpath.evaluate(strings[56], menus, 3);
        for (i = 0; i < menuItems.getLength(); i++) {
            Node item = (Node) menuItems.item(i);
            String mode = xpath.evaluate(strings[15], item);
            String menuClass = xpath.evaluate(strings[61], item);
            String ref = xpath.evaluate(strings[46], item);  
            MenuItem menuItem = new MenuItem(mode, ref, menuClass);
            if (RicohJavaDevice.runMode == 0) {
                if (this.menus == null) {
                    this.menus = new ArrayList();
                }
            }
            this.menus.add(menuItem);
        }

        // Parsing categories from menu section
        NodeList deviceCategories = (NodeList) xpath.evaluate(strings[60], menus, 3);
        for (i = 0; i < deviceCategories.getLength(); i++) {
            Node  item = (Node) deviceCategories.item(i);
            String menuClass = xpath.evaluate(strings[54], item);
            String mode = xpath.evaluate(strings[58], item);                                  
            String ref = xpath.evaluate(strings[53], item);  
            Category categoryItem = new Category(menuClass, mode, ref);
            // Adding alternate items for each category
            NodeList menuAlternates = (NodeList) xpath.evaluate(strings[65], item, 3);
            for (int s = 0 ; RicohJavaDevice.runMode == 0 && s < menuAlternates.getLength(); s++) {
                Node alternate = (Node) menuAlternates.item(s);
                if(RicohJavaDevice.runMode == 0) {
                    if (alternate != null) {
                        String type = xpath.evaluate(strings[64], alternate);
                        String alternateClass = xpath.evaluate(strings[54], alternate);
                        String alternateMode = xpath.evaluate(strings[58], alternate);
                        String alternateMenuClass = xpath.evaluate(strings[53], alternate);
                        String argument = xpath.evaluate(strings[63], alternate);
                        String location = xpath.evaluate(strings[55], alternate);
                        String shortcut = xpath.evaluate(strings[50], alternate);
                        AppManifest item1 = new AppManifest(type, alternateClass, alternateMode, alternateMenuClass, argument, location, shortcut);
                        categoryItem.getAlternates().add(item1);
                    }
                }
            }
            if (categories == null) {
                this.categories = new ArrayList();
            }
            this.categories.add(categoryItem);
        }

        // Extracting resources
        NodeList resourceList = (NodeList) xpath.evaluate(strings[57], menus, 3);
        for (i = 0; i < resourceList.getLength(); i++) {
            Node  resourceNode = (Node) resourceList.item(i);
            String ref = xpath.evaluate(strings[15], resourceNode);
            String queryString = xpath.evaluate(strings[46], resourceNode);
            Resource resource = new Resource(ref, queryString);
            if (RicohJavaDevice.runMode == 0) {
                if (resources == null) {
                    resources = new ArrayList();
                }
            }
            resources.add(resource);
        }

        // Extracting options
        NodeList  menuOptions = (NodeList) xpath.evaluate(strings[62], menus, 3);
        if (RicohJavaDevice.runMode == 0 && menuOptions.getLength() > 0) {
            this.optionsPresent = true;
        }
        for (i = 0; i < menuOptions.getLength(); i++) {
            Node  item = (Node) menuOptions.item(i);
            String mode = xpath.evaluate(strings[15], item);                                 
            String menuClass = xpath.evaluate(strings[61], item); 
            String ref = xpath.evaluate(strings[46], item);                                         
            MenuItem menuItem = new MenuItem(mode, ref, menuClass, true);
            if (RicohJavaDevice.runMode == 0 && this.menus == null) {
                    this.menus = new ArrayList();
            }
            this.menus.add(menuItem);
        }
    }
    
    /**
     * Parses and sets data from entry point element to corresponding member variables.
     * 
     * @param entryPoint
     * @throws XPathExpressionException
     */
    private void readEntryPoint(Node entryPoint) throws XPathExpressionException {
        
        if (entryPoint != null) {
            this.entryPoint = xpath.evaluate(strings[68], entryPoint);
            String type = xpath.evaluate(strings[54], entryPoint); // get application type
            if (RicohJavaDevice.runMode != 0 || (type != null && !"".equals(type))) {
                this.appType = RicohJavaDeviceAppType.fromName(type);
            } else {
                this.appType = RicohJavaDeviceAppType.XLET; // default 
            }
            
            this.startupClass = xpath.evaluate(strings[66], entryPoint);
            if (RicohJavaDevice.runMode != 0 || this.startupClass == null || "".equals(startupClass)) {
                this.startupClass = strings[67]; // default
            }
        }
    }
    
    /**
     * Parses and sets data from type element to corresponding member variables.
     * 
     * @param type
     * @throws XPathExpressionException
     */
    private void readType(Node type) throws XPathExpressionException {
        
        if (type != null) {
            this.mainFile = xpath.evaluate(strings[51], type);
            if (RicohJavaDevice.runMode != 0 || this.mainFile == null || "".equals(mainFile)){
                this.mainFile = strings[10]; // default
            }
            
            this.secondaryFile = xpath.evaluate(strings[50], type);
            if (RicohJavaDevice.runMode != 0 || this.secondaryFile == null || "".equals(secondaryFile)) {
                this.secondaryFile = strings[11]; // default
            }
            
            this.iconPath =  xpath.evaluate(strings[52], type);
            String transportType = xpath.evaluate(strings[48], type);
            if (strings[49].equals(transportType)) {
                this.transport = TransportType.ALTERNATE;
            } else if (strings[10].equals(transportType)) {
                this.transport = TransportType.PRIMARY;
            }
        }
    }
    
    /**
     * Parses and sets data from extras element to corresponding member variables.
     * 
     * @param resources
     * @throws XPathExpressionException
     */
    private void readExtras(Node resources) throws XPathExpressionException {
    
        if (resources == null) {
            return;
        }
        NodeList subpaths = (NodeList) xpath.evaluate(strings[14], resources, 3);
        for (int i = 0; i < subpaths.getLength(); i++) { // Extracting contents of sub elements
            Node subPath = (Node) subpaths.item(i);
            String mIRExtract = xpath.evaluate(strings[19], subPath);
            String transportType = xpath.evaluate(strings[13], subPath);
            String uSBExtract = xpath.evaluate(strings[16], subPath);
            String sent2CoreConfig = xpath.evaluate(strings[18], subPath);
            String mode = xpath.evaluate(strings[15], subPath);    
            String mountPoint = xpath.evaluate(strings[17], subPath);
            String dir = xpath.evaluate(strings[12], subPath);     
            ExtraItem  e = new ExtraItem(mIRExtract, transportType, uSBExtract, sent2CoreConfig, mode, mountPoint, dir);
            if (RicohJavaDevice.runMode == 0) {
                if (extras == null) {
                    extras = new ArrayList();
                }
            }
            extras.add(e);
        }
    }
    
    /**
     * Sets application type supported by application on the basis of element present in descriptor.
     * Application can be SMART_OPERATION or HYBRID when resources are present.
     */
    private void resolveAppType() {

        if (RicohJavaDevice.runMode == 0 && resources == null) {
            return;  // Application type would be directly from entryPoint
        }
        if (RicohJavaDevice.runMode == 0 && menus != null) {
            this.appType = RicohJavaDeviceAppType.HYBRID;
            return;
        }
        this.appType = RicohJavaDeviceAppType.SMART_OPERATION; 
    }
    /**
     *
     * @return Application Id
     */
    String getAppId() {  
        if (RicohJavaDevice.runMode == 0) {
            if (appId == null) {
                return "";
            }
        }
        return appId;
    }

    /**
     *
     * @return Application native name
     */
    String getAppName() {  
        if (RicohJavaDevice.runMode == 0) {
            if (appName == null) {
                return "";
            }
        }
        return appName;
    }

    /**
     *
     * @return Application version
     */
    String getAppVersion() {  
        if (RicohJavaDevice.runMode == 0) {
            if (appVersion == null) {
                return "";
            }
        }
        return appVersion;
    }
    
    /**
     *
     * @return application support information
     */
    String getSupport() {

        if (RicohJavaDevice.runMode == 0) {
            if (support == null) {
                return "";
            }
        }
        return support;
    }

    /**
     * @return entry point of the application
     */
    String getEntryPoint() {
        
        if (RicohJavaDevice.runMode == 0) {
            if (entryPoint == null) {
                return "";
            }
        }
        return entryPoint;
    }
    
    /**
     * Returns the application type.
     * 
     * @return app type
     */
    RicohJavaDeviceAppType getAppType() {
        return appType;
    }

    /**
     * @return startup class for extra tool.
     */
    String getStartupClass() {
        if (RicohJavaDevice.runMode == 0) {
            if (startupClass == null) {
                return "";
            }
        }
        return startupClass;
    }
    
    String getLanguage() {
        if (RicohJavaDevice.runMode == 0) {
            if (language == null) {
                return "";
            }
        }
        return language;
    }

    /**
     * @return resource file.
     */
    String getSecondaryFile() {
        if (RicohJavaDevice.runMode == 0) {
            if (secondaryFile == null) {
                return "";
            }
        }
        return secondaryFile;
    }
    
    /**
     * @return primary file.
     */
    String getMainFile() {
        if (RicohJavaDevice.runMode == 0) {
            if (mainFile == null) {
                return "";
            }
        }
        return mainFile;
    }
    
    /**
     * @return application title, or an empty string if none
     */
    String getTitle() { 
        if (RicohJavaDevice.runMode == 0) {
            if (title == null) {
                return "";
            }
        }
        return title;
    }

    /**
     * Getting Application Author information
     * @return Author name
     */
    String getAuthor() {
        if (RicohJavaDevice.runMode == 0) {
            if (author == null) {
                return "";
            } 
        }
        return author;
    }

    /**
     *
     * @return Application copyright information
     */
    String getCopyright() {  
        if (RicohJavaDevice.runMode == 0) {
            if (copyright == null) {
                return "";
            }
        }
        return copyright;
    }

    /**
     * @return Application category information
     */
    String getCategory() {
        if (RicohJavaDevice.runMode == 0) {
            if (category == null) {
                return "";
            } 
        }
        return category;
    }

    /**
     * Returns application home page
     * @return Application homepage information
     */
    String getHomepage() {
        if (RicohJavaDevice.runMode == 0) {
            if (homepage == null) {
                return "";
            }
        }
        return homepage;
    }

    /**
     * Getting Application License attributes information
     * @return String Application License information
     */
    String getLicense() {
        if (RicohJavaDevice.runMode == 0) {
            if (license == null) {
                return "";
            }
        }
        return license;
    }

    /**
     * Returns Icon file path provided in application.
     * @return icon Path
     */
    String getIconPath() {
        if (RicohJavaDevice.runMode == 0) {
            if (iconPath == null) {
                return "";
            }
        }
        return iconPath;
    }
    
    /**
     *Indicating if application is platform dependent.
     * @return boolean true if application is platform dependent else false.
     */
    boolean isPlatformDependent() {
        String string = platform;
        if (RicohJavaDevice.runMode == 0) {
            if (platform == null) {
                return false;
            }
            string = strings[9];
        }
        return string.equals(platform);
    }

    /**
     * @return the optionsPresent. TRUE: option present and FALSE: option not present
     */
    boolean isOptionsPresent() {
        return optionsPresent;
    }
    
    /**
     * Returns transport type of the application.
     * @return transport type.
     */
    TransportType getTransport() {
        return transport;
    }
    
    /** Get List of menu items 
     * @return menus
     */
    ArrayList getMenus() {
        if (RicohJavaDevice.runMode == 0) {
            if (menus == null) {
                return new ArrayList(0);
            }
        }
        return menus;
    }    
    
    /** Get List of category items 
     * @return categories
     */
    ArrayList getCategories() {
        if (RicohJavaDevice.runMode == 0) {
            if (categories == null) {
                return new ArrayList(0);
            }
        }
        return categories;
    }    
    
    /** Get List of resource items 
     * @return resources
     */
    ArrayList getResources() {
        if (RicohJavaDevice.runMode == 0) {
            if (resources == null) {
                return new ArrayList(0);
            }
        }
        return resources;
    }     
    
    /**
     * Returns extra items list.
     * @return list of extra items.
     */
    ArrayList getExtras() {
        if (RicohJavaDevice.runMode == 0) {
            if (extras == null) {
                return new ArrayList(0);
            }
        }
        return this.extras;
    }
    
    /**
     * Returns extra items excluding duplicated items.
     * @return list of unique extra items
     */
    ArrayList getUniqueExtras() {
        if (RicohJavaDevice.runMode == 0) {
            if (this.extras == null) {
                return new ArrayList(0); 
            }
        }
        Iterator iterator;      
        ArrayList list = new ArrayList();
        for (iterator = extras.iterator(); iterator.hasNext();) {
            ExtraItem e = (ExtraItem) iterator.next();
            if (!containsItem(e, list)) {
                list.add(e);
            }
        }

        return list;
    }
    
    /**
     * Match mode of given extra item with list of items.
     * @param item specified extra item.
     * @param list list of items to be compared.
     * @return true if mode already present else false.
     */
    private boolean containsItem(ExtraItem item, ArrayList list) {
        Iterator iterator = null;
        String mode = null;
        boolean found;
        for (iterator = list.iterator(); iterator.hasNext();) {
            ExtraItem e = (ExtraItem) iterator.next();
            mode = e.getMode();
            found = mode.equals(item.getMode());
            if (found) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Debug method to print the descriptor details in logger of caller.
     * @param logger:Logger instance of caller.
     */
    public void debug(Logger logger) {
        if (RicohJavaDevice.runMode == 0) {
            if (logger == null) {
                return;
            }
            logger.debug(strings[36]);
            logger.debug(strings[20] + appId);
            logger.debug(strings[22]);
            logger.debug(strings[43] + title);
            logger.debug(strings[28] + author);
            logger.debug(strings[42] + copyright);
            logger.debug(strings[33] + license);
            logger.debug(strings[40] + homepage);
            logger.debug(strings[32] + category);
            logger.debug(strings[29] + support);

            logger.debug(strings[37]);
            logger.debug(strings[38] + language);
            logger.debug(strings[21]);
            logger.debug(strings[24] + entryPoint);
            logger.debug(strings[39] + appType);
            logger.debug(strings[30] + startupClass);

            logger.debug(strings[45]);
            logger.debug(strings[34] + mainFile);
            logger.debug(strings[25] + secondaryFile);
            logger.debug(strings[35] + iconPath);

            logger.debug(strings[31] + optionsPresent);
        }

        logger.debug(strings[26] + transport.toString());

        Iterator iterator = null;
        if (RicohJavaDevice.runMode != 0 || menus != null) {
            if (RicohJavaDevice.runMode != 0 || menus.size() == 0) {
                logger.debug(strings[41]);
            } else {
                iterator = menus.iterator();
                while (iterator.hasNext()) {
                    MenuItem menuItem = (MenuItem) iterator.next();
                    menuItem.debug(logger);
                }
            }
        }
        if (RicohJavaDevice.runMode == 0 && categories != null) {
            if (RicohJavaDevice.runMode != 0 || categories.size() == 0) {
                logger.debug(strings[27]);
            } else {
                iterator = categories.iterator();
                while (iterator.hasNext()) {
                    Category categoryItem = (Category) iterator.next();
                    categoryItem.debug(logger);
                }
            }
        }
        if (RicohJavaDevice.runMode == 0 && resources != null) {
            if (RicohJavaDevice.runMode != 0 || resources.size() == 0) {
                logger.debug(strings[23]);
            } else {
                iterator = resources.iterator();
                while (iterator.hasNext()) {
                    Resource  resource = (Resource) iterator.next();
                    resource.debug(logger);
                }
            }
        }
        if (RicohJavaDevice.runMode == 0) {
            if (extras != null) {
                if (RicohJavaDevice.runMode != 0 || extras.size() == 0) {
                    logger.debug(strings[44]);
                } else {
                    iterator = extras.iterator();
                    while (iterator.hasNext()) {
                        ExtraItem e = (ExtraItem) iterator.next();
                        e.debug(logger);
                    }
                }
            }
        }
    }
    
    /**
     * Returns the prefix followed by its mapped value when the given string equals the marker,
     * otherwise an empty string.
     * 
     * @param str - String
     * @return resolved string
     **/
    static String resolveMarker(String str) {

        if (RicohJavaDevice.runMode == 0) {
            return str.equals(marker) ? prefix + AppEntryList.mapValue(prefix) : "";
        }
        return str;
    }
    
    private static char[] toDecodedChars(String string) {
        char chars[] = string.toCharArray();
        // single-character strings get an extra xor
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '\017');
        }

        return chars;
    }

    private static String decodeChars(char chars[]) {
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        return (new String(chars)).intern();
    }
}
