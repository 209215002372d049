/*
 * Manages one configuration connection to a target machine: each instance holds an address with
 * either a session or admin credentials, or a local service object, and its public methods
 * delegate to helper objects (ApiAccess, SettingsAccess, BrowserAccess, CardReaderAccess) that the
 * constructors create. A static table, instances, maps a key to a live instance; constructors
 * register themselves and close() removes the entry for machine. Each instance builds its own
 * log4j logger during construction, and every added Observer is also attached to that logger as an
 * appender, so log output reaches observers. Card-reader, priority, home-key and launcher settings
 * travel as JSON strings converted with Gson into classes that are loaded by name on first use.
 * Only the admin-credential constructor creates the settings, browser and card-reader helpers, and
 * methods that need a missing helper throw Error.
 */
package ricoh.rxop.rxconf;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.varia.NullAppender;

import ricoh.rxop.rxcommon.LoggerDate;

/**
 * Reads and writes the configuration settings of a target machine.
 */
public class Configurator extends Observable
{
    /**
     * Assigned in the static initializer below and only read through getVersion().
     */
    private static final String VERSION;
    
    /**
     * Registry of live instances, keyed by address for remote instances and by strings[28] for the
     * local-service instance; it is created at the end of the static initializer, so it is
     * non-null once the class is initialized.
     */
    protected static Hashtable instances;
    
    /**
     * The local-service constructor keeps this default, so its machine equals the key it registers
     * under, and close() removes it by the same value.
     */
    protected String machine = strings[28]; // target machine
    /**
     * Changed only through add() and remove(), both of which require a local target service.
     */
    protected Vector listeners = new Vector(); // collection of listeners
    /**
     * Set only by the session constructor; getSession() returns null for instances built any other
     * way.
     */
    protected String session = null; // authentication session
    /**
     * Used, together with adminPassword, by setFunctionPriority and setFunctionHomeKey when no
     * explicit user is given and the device's admin authentication type matches strings[6].
     */
    protected String adminUser = null;
    protected String adminPassword = null;
    protected String hostName = null;
    /**
     * A non-null target marks a local instance: isLocal() tests it, add() and remove() require it,
     * and close() only calls apiAccess._close() when it is set.
     */
    protected Object target = null; // target service object
    protected Object context = null;
    /**
     * Per-instance SSL flag: the remote constructors copy useSSL into it, the local constructor
     * forces it false, and setSSL may change it only while useSSL is false.
     */
    protected boolean sslEnabled = false;
    /**
     * Global default read only at construction and by setSSL, so changing it does not alter
     * instances that already exist.
     */
    private static boolean useSSL = false;
    /**
     * Read only by initLogger, so it decides between file logging and a null appender for
     * instances created afterwards.
     */
    private static boolean useLogging = true;
    
    private static final String defaultSettingName;
    private static final String defaultVersionKey;
    private static final String defaultKeyName;
    private static final String defaultFileName;
    private static final String defaultPathName;
    private static final String defaultSeparator;
    private static final String defaultAdminUser;
    private static final String defaultHomeUser;
    private static final String defaultAdminPassword;
    private static final String defaultHomePassword;

    /**
     * Seeded with the current time and used only to give each file-logging logger a distinct name
     * suffix.
     */
    private static final Random random = new Random(new Date().getTime());
    
    private static final String logSubDir;
    /**
     * Base directory for log files; it starts from a system property, can be replaced by
     * setWorkPath, and initLogger reads it while holding a lock on it.
     */
    private static String workPath = System.getProperty(xorToString(xorToChars(""))); // work directory
    /**
     * Each character listed here is replaced with '_' in sanitizedMachine before the address
     * becomes part of a log path; with this zero-length array the loop does not run and the
     * address is used unchanged.
     */
    static final char[] invalidChars = new char[] {};

    /**
     * Shared cursor for substringBetween: each successful match moves it forward, so consecutive
     * calls walk through one string, and it must be reset to 0 before scanning a new one.
     */
    int searchOffset = 0;

    /**
     * Set only in the file-logging branch of initLogger, where it is the directory the log file is
     * created in.
     */
    private String logDir = null;
    Logger logger = null;       // this instance's logger
    /**
     * Becomes true only after the file appender has been attached, which is what isLogging()
     * reports.
     */
    private boolean logging = false; // true iff we use file logging
    /**
     * Maps each Observer to the appender made for it, so deleteObserver and deleteObservers can
     * detach exactly that appender from the logger.
     */
    private Hashtable observerAppenders = new Hashtable();

    String defaultName = strings[42];

    /**
     * Set by the remote constructors from InetAddressValidator; it stays false for IPv4 addresses,
     * host names and the local-service instance.
     */
    private boolean ipv6 = false;

    // helpers for the remote interfaces
    private ApiAccess apiAccess;
    /**
     * This and the next two helpers are created only by the admin-credential constructor and stay
     * null otherwise, which is what the Error checks in the delegating methods test.
     */
    private SettingsAccess settingsAccess;
    private BrowserAccess browserAccess;
    private CardReaderAccess cardReaderAccess;
    
    // cached classes for JSON conversion
    static Class mapClass, nfcClass, usbClass, priorityClass, homeKeyClass, authLauncherClass;

    public static String getVersion()
    {
        return VERSION;
    }

    /**
     * Null or empty values are ignored and the previous path is kept; the new path only affects
     * loggers created after the call.
     */
    public static void setWorkPath( String workPath )
    {
        if( workPath != null && !"".equals(workPath) )
            synchronized( Configurator.workPath )
                {
                    Configurator.workPath = workPath;
                }
    }

    /**
     * initLogger reads this flag only during construction, so existing instances keep the logger
     * they already have.
     */
    public static void setUseLogging( boolean useLogging )
    {
        Configurator.useLogging = useLogging;
    }

    /**
     * Specify whether new instances use SSL for communication with the
     * target machine. While this is true, SSL cannot be switched off
     * per instance.
     */
    public static void setUseSSL( boolean useSSL )
    {
        Configurator.useSSL = useSSL;
    }

    /**
     * Returns 0 to 999999998; appended to the logger name so two instances for the same machine
     * get separate log4j loggers instead of sharing the one Logger.getLogger would return for an
     * identical name.
     */
    private static int nextRandomSuffix()
    {
        return random.nextInt( 999999999 );
    }

    /**
     * Reuses the instance registered under strings[28] if there is one and otherwise builds a
     * local one; checking first matters because the local constructor throws IOException when that
     * key is already taken.
     */
    public static Configurator create( Object service, String hostName )
        throws IOException
    {
        // fetch any existing instance
        Configurator cfg = (Configurator) instances.get( strings[28] );
        return null != cfg ? cfg : new Configurator( service, hostName );
    }
    
    /**
     * Always builds a new instance; Hashtable.put in the constructor replaces any earlier registry
     * entry for the same address.
     */
    public static Configurator create( String machine, String session )
        throws IOException
    {
        return new Configurator( machine, session );
    }

    /**
     * The only factory whose instance gets all four helpers, so it is required for the settings,
     * browser and card-reader methods.
     */
    public static Configurator create( String machine,
                                       String adminUser, String adminPassword )
        throws IOException
    {
        return new Configurator( machine, adminUser, adminPassword );
    }
    
    /**
     * Local-service constructor: the logger is initialized before the duplicate check, and the
     * instance is registered only as the last step, after ApiAccess is built.
     */
    protected Configurator( Object service, String hostName )
        throws IOException
    {
        target = service;
        this.hostName = hostName;
        initLogger();
    
        // Only one local-service instance may be registered at a time, because it always uses the
        // same key, strings[28].
        if( instances.containsKey( strings[28] ) )
            throw new IOException( strings[44] );

        // SSL is always off for the local service, whatever the global useSSL value.
        sslEnabled = false;
        logger.debug( strings[43] + sslEnabled );
        
        apiAccess = new ApiAccess(this,null);
    
        instances.put( strings[28], this );
    }
    
    protected Configurator( String address, String session )
        throws IOException
    {
        machine = address;
        // Only an address that parses as IPv6 sets the flag, and such addresses are also echoed to
        // standard output with strings[48].
        ipv6 = InetAddressValidator.getInstance().isValidInet6Address( address );
        if( ipv6 )
            System.out.println( address + strings[48] );
        this.session = session;
        initLogger();
        
        // Snapshots the global flag; a later setUseSSL call does not reach this instance.
        sslEnabled = Configurator.useSSL;
        logger.debug( strings[43] + sslEnabled );
        // Registers by address before the helper exists, replacing any older instance for the same
        // address.
        instances.put( address, this );
        apiAccess = new ApiAccess(this,null);
    }
    
    protected Configurator( String address, String adminUser, String adminPassword )
        throws IOException
    {
        machine = address;
        ipv6 = InetAddressValidator.getInstance().isValidInet6Address( address );
        if( ipv6 )
            System.out.println( address + strings[48] );
        this.adminUser = adminUser;
        this.adminPassword = adminPassword;
        initLogger();
        
        // As in the session constructor, SSL follows the global flag at construction time.
        sslEnabled = Configurator.useSSL;
        logger.debug( strings[43] + sslEnabled );
        instances.put( address, this );
        // All four helpers are built here and receive this instance, which is why this constructor
        // is the one that unlocks every settings method.
        apiAccess = new ApiAccess(this,null);
        settingsAccess = new SettingsAccess(this,null);
        browserAccess = new BrowserAccess(this,null);
        cardReaderAccess = new CardReaderAccess(this,null);
    }
    
    /**
     * Has no effect while the global useSSL is true, so a global SSL setting cannot be overridden
     * per instance; when it is false, each instance chooses.
     */
    public void setSSL(boolean enabled) {
        if( !Configurator.useSSL )
            sslEnabled = enabled;
    }

    /**
     * Closes the service connection only for local instances, drops the registry entry and
     * detaches every appender, file and observer ones alike, so the logger stops writing after
     * this.
     */
    public void close()
        throws org.apache.commons.httpclient.HttpException, IOException
    {
        if( target != null )
            apiAccess._close();
        instances.remove( machine );
        logger.removeAllAppenders();
    }

    final String machineKey()
    {
        return( ipv6 ? ""+machine+""  : machine );
    }

    /**
     * Builds the per-machine directory component of the log path by replacing each character in
     * invalidChars with '_'.
     */
    private String sanitizedMachine()
    {
        String s = machine;
        for( int i=0; i<invalidChars.length; ++i )
            s = s.replace( invalidChars[i], '_' );
        return s;
    }

    /**
     * With logging on, it creates a uniquely named logger writing to a file under workPath,
     * logSubDir and the sanitized machine name, at INFO level; with logging off, it attaches a
     * NullAppender so nothing is written.
     */
    private void initLogger() throws IOException
    {
        if( useLogging )
        {
            // create this instance's logger
            logger = Logger.getLogger( strings[39] + machine + "" + nextRandomSuffix() );
            LoggerDate date = new LoggerDate();
            String d = date.getDate();
            String logName = null;
            // Reads workPath under the same lock that setWorkPath takes when it replaces the
            // value.
            synchronized( workPath )
            {
                logName = workPath + logSubDir + "" + sanitizedMachine();
            }
            logDir = logName + strings[34];
            File dir = new File(logDir);
            // mkdirs creates any missing parent directories; its result is ignored, so a directory
            // that cannot be made surfaces as an IOException when FileAppender opens the file.
            dir.mkdirs();
            PatternLayout pl = new PatternLayout(strings[38]);
            // The append flag is true, so an instance that produces the same file name adds to the
            // existing log instead of truncating it.
            FileAppender fa = new FileAppender(pl, logDir+""+d+strings[35],true);
            logger.addAppender(fa);

            // INFO hides the logger.debug calls in this class, such as the raw JSON traces, until
            // setLogLevel lowers the level.
            logger.setLevel(Level.INFO); // by default
            String t = date.getTime();
            logging = true;
            logger.info( strings[36] + t );
        }
        else
        {
            // No random suffix here, so instances for the same machine share one logger by name,
            // and each construction adds another NullAppender to it.
            logger = Logger.getLogger( strings[37] + machine );
            logger.addAppender(new org.apache.log4j.varia.NullAppender());
        }
    }

    /**
     * Besides the usual Observable registration, wraps the observer in an ObserverAppender on this
     * instance's logger and remembers it so it can be removed later.
     */
    public synchronized void addObserver( Observer o )
    {
        super.addObserver( o );
        ObserverAppender oa = new ObserverAppender(this, o, this);
        logger.addAppender(oa);
        observerAppenders.put( o, oa );
    }

    /**
     * Removes both the Observable registration and the appender that addObserver recorded for this
     * observer.
     */
    public synchronized void deleteObserver( Observer o )
    {
        super.deleteObserver( o );
        Appender a = (Appender) observerAppenders.get(o);
        logger.removeAppender( a );
        observerAppenders.remove( o );
    }

    /**
     * Detaches every recorded observer appender before clearing the map, so no appender stays on
     * the logger after its observer is gone.
     */
    public synchronized void deleteObservers()
    {
        super.deleteObservers();
        for( java.util.Iterator it = observerAppenders.values().iterator(); it.hasNext(); )
            logger.removeAppender( (Appender) it.next() );
        observerAppenders.clear();
    }

    public void setLogLevel( Level l )
    {
        logger.setLevel( l );
    }

    /**
     * @return true iff File logging is enabled.
     */
    public boolean isLogging()
    {
        return logging;
    }

    public String getMachine()
    {
        return machine;
    }

    public String getSession()
    {
        return session;
    }

    /**
     * True only for instances built with a non-null service object.
     */
    public boolean isLocal()
    {
        return target != null;
    }

    /**
     * Requires a local target service
     */
    public void add( ConfigurationListener cl )
    {
        // Missing target is reported as an Error, not an IOException, so callers that only catch
        // IOException will not handle it.
        if( target == null )
        {
            throw new Error( strings[23] );
        }
    
        // The listener is recorded before the request is sent, so it stays registered even if the
        // post fails; failures are only printed, never thrown.
        listeners.add( cl );
        // An empty Part array sends the request with no form parts.
        Part[] parts = new Part[0];
        try
        {
            apiAccess.postParts( strings[22], parts );
        }
        catch( org.apache.commons.httpclient.HttpException e )
        {
            e.printStackTrace();
        }
        catch( java.io.IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Requires a local target service
     */
    public void remove( ConfigurationListener  cl )
    {
        if( target == null )
        {
            throw new Error( strings[27] );
        }
        
        // Only updates the local list; no request is sent to the service.
        listeners.remove( cl );
    }

    /**
     * Get the Hashtable specified by function
     * @param function The name of the service to manage.
     * @return A Hashtable of function settings
     */
    public Hashtable getConfiguration( String function )
        throws IOException
    {
        return apiAccess._getConfiguration( function );
    }

    public Hashtable getAPSettings()
        throws IOException
    {
        return apiAccess._getAPSettings();
    }

    public AdminAccountSettings getAdminAccountSettings() throws IOException {
        // Instances not built with admin credentials have no SettingsAccess, and this unchecked
        // Error bypasses callers that catch only IOException; the other settings getters follow
        // the same pattern.
        if( settingsAccess == null )
            throw new Error( strings[15] );

        return settingsAccess._getAdminAccountSettings();
    }

    public AdminAuthSettings getAdminAuthSettings() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[31] );

        return settingsAccess._getAdminAuthSettings();
    }

    public StatusSettings getStatusSettings() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[32] );

        return settingsAccess._getStatusSettings();
    }

    public SnmpSettings getSnmpSettings() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[21] );

        return settingsAccess._getSnmpSettings();
    }

    public DateTimeSettings getDateTimeSettings() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[41] );

        return settingsAccess._getDateTimeSettings();
    }

    public IPv4Settings getIPv4Settings() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[24] );

        return settingsAccess._getIPv4Settings();
    }

    public InterfaceSettings getInterfaceSettings() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[45] );

        return settingsAccess._getInterfaceSettings();
    }

    /**
     * Set the values for the function named by function.
     */
    public void setConfiguration( String function, Properties setting )
        throws IOException
    {
        apiAccess._setConfiguration( function, setting );
    }

    /**
     * Set values for the AP settings.
     */
    public void setAPSettings( Properties setting )
        throws IOException
    {
        apiAccess._setAPSettings( setting );
    }

    /**
     * Enables CAC authentication
     */
    public void enableCacAuthentication() throws IOException
    {
        if( settingsAccess == null )
            throw new Error( strings[1] );
        settingsAccess._enableCacAuthentication();
    }

    /**
     * Enables CAC user authentication
     */
    public void enableCacUserAuthentication() throws IOException
    {
        if( settingsAccess == null )
            throw new Error( strings[11] );
        settingsAccess._enableCacUserAuthentication();
    }

    /**
     * Enables CAC administrator authentication
     */
    public void enableCacAdministratorAuthentication() throws IOException
    {
        if( settingsAccess == null )
            throw new Error( strings[11] );
        settingsAccess._enableCacAdminAuthentication();
    }

    /**
     * Disables CAC authentication
     */
    public void disableCacAuthentication() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[25] );
        settingsAccess._disableCacAuthentication();
    }

    /**
     * Disables CAC user authentication
     */
    public void disableUserCacAuthentication() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[25] );
        settingsAccess._disableUserCacAuthentication();
    }

    /**
     * Disables CAC administrator authentication
     */
    public void disableCacAdministratorAuthentication() throws IOException {
        if( settingsAccess == null )
            throw new Error( strings[25] );
        settingsAccess._disableCacAdminAuthentication();
    }

    /**
     * Merge the values for the function named by function.
     */
    public void mergeConfiguration( String function, Properties setting )
        throws IOException
    {
        apiAccess._mergeConfiguration( function, setting );
    }

    /**
     * @param function The name of the component to manage.
     */
    public void readFile( String function, String name, FileOutputStream out )
        throws IOException
    {
        apiAccess._readFile( function, name, out );
    }

    /**
     * @param function The name of the component to manage.
     */
    public void writeFile( String function, String name, File f )
        throws IOException
    {
        apiAccess._writeFile( function, name, f );
    }

    /**
     * Checks run in this order: missing helper gives Error, a null setting gives IOException, and
     * a setting that serializes to an empty string gives IOException; only after all three pass is
     * the JSON sent.
     */
    public void SetCardReaderSetting(CardReaderSetting cardReaderSetting)
        throws IOException
    {
        if (cardReaderAccess == null)
        {
            throw new Error(strings[8]);
        }
        if (cardReaderSetting == null)
        {
            throw new IOException(strings[9]);
        }
        String cardReaderSettingString = serializeCardReaderSetting(cardReaderSetting);
        if ("".equals(cardReaderSettingString))
        {
            throw new IOException(strings[10]);
        }
        cardReaderAccess._setCardReaderSetting(cardReaderSettingString);
    }

    /**
     * Serializes only the active reader's sub-setting and adds READER_USED_KEY to it, e.g. with
     * READER_USED equal to NFC the result is the NFC setting's fields plus READER_USED_KEY set to
     * NFC; a missing, empty or unknown reader type yields "".
     */
    private String serializeCardReaderSetting(CardReaderSetting cardReaderSetting)
    {
        String readerUsed = cardReaderSetting.getREADER_USED();
        if (readerUsed == null || "".equals(readerUsed))
        {
            return "";
        }
        // Default Gson keeps Java field names as JSON keys, unlike the dashed naming used for
        // priority and home-key settings.
        Gson gson = new GsonBuilder().create();
        if (CardReaderSetting.NFC.equals(readerUsed))
        {
            // The selected sub-setting must be non-null: Gson turns null into JsonNull, and
            // getAsJsonObject then throws IllegalStateException.
            JsonElement nfcJson = gson.toJsonTree(cardReaderSetting.getNfcSetting());
            nfcJson.getAsJsonObject().addProperty(CardReaderSetting.READER_USED_KEY, CardReaderSetting.NFC);
            return gson.toJson(nfcJson);
        }
        else if (CardReaderSetting.USB.equals(readerUsed))
        {
            JsonElement usbJson = gson.toJsonTree(cardReaderSetting.getUsbSetting());
            usbJson.getAsJsonObject().addProperty(CardReaderSetting.READER_USED_KEY, CardReaderSetting.USB);
            return gson.toJson(usbJson);
        }
        return "";
    }

    public CardReaderSetting getCardReaderSetting() throws IOException {
        if (cardReaderAccess == null)
        {
            throw new Error(strings[18]);
        }
        return parseCardReaderSetting(cardReaderAccess._getCardReaderSetting());
    }

    /**
     * Reads the JSON into a Map first to look at READER_USED_KEY; if that value is absent or not a
     * String an empty CardReaderSetting is returned, otherwise the same data is bound to the NFC
     * or USB class, and an unrecognized type keeps only READER_USED.
     */
    private CardReaderSetting parseCardReaderSetting(String json)
    {
        Gson gson = new GsonBuilder().create();
        CardReaderSetting cardReaderSetting = new CardReaderSetting();
        // Loads the map class by name on first use and caches it in the static field; loadClass
        // turns a missing class into NoClassDefFoundError.
        Map cardReaderJson = (Map) gson.fromJson(json, mapClass == null ? (mapClass = loadClass(strings[51])) : mapClass);
        Object formFactorObj = cardReaderJson.get(CardReaderSetting.READER_USED_KEY);
        if (!(formFactorObj instanceof String))
        {
            return cardReaderSetting;
        }
        // Converts the map back to a JSON tree so the same fields, READER_USED_KEY included, can
        // be bound to the typed reader class.
        JsonElement element = gson.toJsonTree(cardReaderJson);
        String formFactor = (String) formFactorObj;
        cardReaderSetting.setREADER_USED(formFactor);
        if (formFactor.equals(CardReaderSetting.NFC))
        {
            NFCCardReaderSetting nfcCardReaderSetting = (NFCCardReaderSetting) gson.fromJson(element, nfcClass == null ? (nfcClass = loadClass(strings[49])) : nfcClass);
            cardReaderSetting.setNfcSetting(nfcCardReaderSetting);
        }
        else if (formFactor.equals(CardReaderSetting.USB))
        {
            USBCardReaderSetting usbCardReaderSetting = (USBCardReaderSetting) gson.fromJson(element, usbClass == null ? (usbClass = loadClass(strings[50])) : usbClass);
            cardReaderSetting.setUsbSetting(usbCardReaderSetting);
        }
        return cardReaderSetting;
    }

    /**
     * Get the priority setting of a function
     * @param function The name of the function.
     * @return The function priority setting
     */
    public FunctionPrioritySetting getFunctionPriority(String function)
        throws IOException
    {
        // Needs the card-reader helper even though this is a function setting; the raw JSON is
        // logged at debug level before it is parsed.
        if ( cardReaderAccess == null )
        {
            throw new Error(strings[7]);
        }
        String jsonStr = cardReaderAccess._getFunctionPriority( function );
        logger.debug(strings[47] + jsonStr);
        // LOWER_CASE_WITH_DASHES maps a Java field such as fooBar to the JSON key foo-bar when
        // binding the response.
        FunctionPrioritySetting functionPriority = (FunctionPrioritySetting) new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES)
        .create().fromJson(jsonStr, priorityClass == null ? (priorityClass = loadClass(strings[46])) : priorityClass);
        return functionPriority;
    }

    /**
     * Set the priority of the function named by functionName.
     */
    public void setFunctionPriority(String functionName, Boolean authChk)
        throws Exception
    {
        // A null username makes the four-argument overload pick credentials on its own.
        setFunctionPriority(functionName, authChk, null, null);
    }
    // without a username, the stored or the default administrator credentials are used
    public void setFunctionPriority(String functionName, Boolean authChk, String username, String password)
        throws Exception
    {
        if (cardReaderAccess == null)
        {
            throw new Error(strings[7]);
        }
        // Without an explicit user it first fetches the admin auth settings (another request) and
        // compares the strings[5] entry case-insensitively with strings[6]: a match sends this
        // instance's admin credentials, anything else, including a missing entry, sends
        // defaultAdminUser and defaultAdminPassword.
        if (username == null)
        {
            AdminAuthSettings settings = getAdminAuthSettings();
            String authType = (String) settings.current().get(strings[5]);
            if (strings[6].equalsIgnoreCase(authType))
            {
                cardReaderAccess._setFunctionPriority( functionName, authChk, adminUser, adminPassword );
            }
            else
            {
                cardReaderAccess._setFunctionPriority( functionName, authChk, defaultAdminUser, defaultAdminPassword );
            }
        }
        else
        {
            // An explicit username is passed through with whatever password was given, null
            // included.
            cardReaderAccess._setFunctionPriority( functionName, authChk, username, password );
        }
    }

    /**
     * Get the home key setting of a function menu
     * @param functionMenuName The name of the function menu.
     * @return The function home key setting
     */
    public FunctionHomeKeySetting getFunctionHomeKey(String functionMenuName)
        throws IOException
    {
        // Same pattern as getFunctionPriority: card-reader helper required, raw JSON logged at
        // debug, dashed field naming when binding.
        if ( cardReaderAccess == null )
        {
            throw new Error(strings[12]);
        }
        String jsonStr = cardReaderAccess._getFunctionHomeKey(functionMenuName);
        logger.debug(strings[13] + jsonStr);
        FunctionHomeKeySetting functionHomeKey = (FunctionHomeKeySetting) new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES)
        .create().fromJson(jsonStr, homeKeyClass == null ? (homeKeyClass = loadClass(strings[14])) : homeKeyClass);
        return functionHomeKey;
    }

    public void setFunctionHomeKey(FunctionHomeKeySetting functionHomeKey)
        throws IOException
    {
        setFunctionHomeKey(functionHomeKey, null, null);
    }
    /**
     * Chooses credentials the same way as setFunctionPriority, but its fallback pair is
     * defaultHomeUser and defaultHomePassword rather than the admin defaults.
     */
    public void setFunctionHomeKey(FunctionHomeKeySetting functionHomeKey, String username, String password)
        throws IOException
    {
        if (cardReaderAccess == null)
        {
            throw new Error(strings[40]);
        }
        if (username == null)
        {
            AdminAuthSettings settings = getAdminAuthSettings();
            String authType = (String) settings.current().get(strings[5]);
            if (strings[6].equalsIgnoreCase(authType))
            {
                cardReaderAccess._setFunctionHomeKey( functionHomeKey, adminUser, adminPassword );
            }
            else
            {
                cardReaderAccess._setFunctionHomeKey( functionHomeKey, defaultHomeUser, defaultHomePassword );
            }
        }
        else
        {
            cardReaderAccess._setFunctionHomeKey( functionHomeKey, username, password );
        }
    }

    /**
     * Get the custom authentication launcher setting
     * @return The authentication launcher setting
     */
    public AuthLauncherSetting getCustomAuth()
        throws IOException
    {
        // Uses plain Gson, so JSON keys must match the AuthLauncherSetting field names exactly;
        // the class is shared and cached with getCustomizableLauncher.
        if ( cardReaderAccess == null )
        {
            throw new Error(strings[3]);
        }
        String jsonStr = cardReaderAccess._getCustomAuth();
        logger.debug(strings[2] + jsonStr);
        AuthLauncherSetting authLauncherSetting = (AuthLauncherSetting) new Gson().fromJson(jsonStr, authLauncherClass == null ? (authLauncherClass = loadClass(strings[4])) : authLauncherClass);
        return authLauncherSetting;
    }

    /**
     * Sends an AuthLauncherSetting whose only populated field is the package name, serialized with
     * default Gson naming.
     */
    public void setCustomAuth(String packageName)
        throws IOException
    {
        if (cardReaderAccess == null)
        {
            throw new Error(strings[3]);
        }
        Gson gson = new Gson();
        AuthLauncherSetting authLauncherSetting = new AuthLauncherSetting();
        authLauncherSetting.setPackageName(packageName);
        String authLauncherSettingStr = gson.toJson(authLauncherSetting);
        logger.debug(strings[29] + authLauncherSettingStr);
        cardReaderAccess._setCustomAuth(authLauncherSettingStr);
    }

    /**
     * Mirrors getCustomAuth for the customizable launcher, with the same Error message and the
     * same cached class.
     */
    public AuthLauncherSetting getCustomizableLauncher()
            throws IOException
        {
            if ( cardReaderAccess == null )
            {
                throw new Error(strings[3]);
            }
            String jsonStr = cardReaderAccess._getCustomizableLauncher();
            logger.debug(strings[17] + jsonStr);
            AuthLauncherSetting authLauncherSetting = (AuthLauncherSetting) new Gson().fromJson(jsonStr, authLauncherClass == null ? (authLauncherClass = loadClass(strings[4])) : authLauncherClass);
            return authLauncherSetting;
        }

        /**
         * Mirrors setCustomAuth: only the package name is set before the JSON is sent.
         */
        public void setCustomizableLauncher(String packageName)
            throws IOException
        {
            if (cardReaderAccess == null)
            {
                throw new Error(strings[3]);
            }
            Gson gson = new Gson();
            AuthLauncherSetting authLauncherSetting = new AuthLauncherSetting();
            authLauncherSetting.setPackageName(packageName);
            String authLauncherSettingStr = gson.toJson(authLauncherSetting);
            logger.debug(strings[26] + authLauncherSettingStr);
            cardReaderAccess._setCustomizableLauncher(authLauncherSettingStr);
        }
    /**
     * Gets all the setting specification of the WebBrowserNx service
     * @return The setting specifications of WebBrowserNx
     */
    public String getWebBrowserNxSettingsSpecifications() throws IOException {
        // Browser methods need the helper that only the admin-credential constructor creates;
        // without it they throw Error.
        if( browserAccess == null )
            throw new Error( strings[19] );
        return browserAccess._getWebBrowserNxSettingsSpecifications();
    }

    /**
     * Sets the settings of the WebBrowserNx service
     * @param properties The setting to be passed to the WebBrowserNx service
     */
    public void setWebBrowserNxSettings( Properties properties ) throws IOException {
        if( browserAccess == null )
            throw new Error( strings[33] );
        browserAccess._setWebBrowserNxSettings( properties );
    }

    /**
     * Gets all the shortcuts specification of the WebBrowserNx service
     * @return The shortcuts specifications of WebBrowserNx
     */
    public String getWebBrowserNxShortcutSpecifications() throws IOException {
        if( browserAccess == null )
            throw new Error( strings[30] );
        return browserAccess._getWebBrowserNxShortcutSpecifications();
    }

    /**
     * @param properties The setting to be passed to the WebBrowserNx service
     */
    public void addWebBrowserNxShortcut( Properties properties ) throws IOException {
        if( browserAccess == null )
            throw new Error( strings[0] );
        browserAccess._addWebBrowserNxShortcut( properties );
    }

    /**
     * @param properties The setting to be passed to the WebBrowserNx service
     */
    public void removeWebBrowserNxShortcut( Properties properties ) throws IOException {
        if( browserAccess == null )
            throw new Error( strings[20] );
        browserAccess._removeWebBrowserNxShortcut( properties );
    }

    /**
     * Utility for searching tokens
     */
    final String substringBetween( String data, String token )
    {
        // Searches for token starting at searchOffset rather than at 0; on a match it returns the
        // text after the token and moves searchOffset past the end index it found, and when the
        // token is missing it returns null and leaves searchOffset unchanged.
        int i, j;
        String s = null;
        i = data.indexOf(token, searchOffset);
    
        if( i != -1 )
        {
            int n = i + token.length();
            j = data.indexOf("", n);
            if( j != -1 )
            {
                s = data.substring( n, j );
                searchOffset = j+1;
            }
        }
        
        return s;
    }

    /**
     * Only prints strings[16] to standard error and takes no other action.
     */
    public static void main(String[] args)
    {
        System.err.println( strings[16] );
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy class
     * lookups inside expressions need no try block.
     */
    static Class loadClass( String name )
    {
        try
        {
            Class result = Class.forName(name);
            return result;
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    // obfuscated strings
    private static final String[] strings;

    /**
     * Static initializers run in textual order, so workPath and random are already set; the
     * instance field initializers that read strings[] run later, at construction, after this block
     * has filled the array.
     */
    static
    {
        strings = new String[52];
        defaultAdminPassword = xorToString(xorToChars(""));
        defaultAdminUser = xorToString(xorToChars(""));
        defaultSeparator = xorToString(xorToChars(""));
        defaultSettingName = xorToString(xorToChars(""));
        logSubDir = xorToString( xorToChars("") );
        defaultHomeUser = xorToString( xorToChars("") );
        defaultHomePassword = xorToString( xorToChars("") );
        defaultPathName = xorToString( xorToChars("") );
        defaultFileName = xorToString( xorToChars("") );
        defaultKeyName = xorToString( xorToChars("") );
        VERSION = xorToString( xorToChars("") );
        defaultVersionKey = xorToString( xorToChars ("") );
        strings[0] = xorToString( xorToChars("") );
        strings[1] = xorToString( xorToChars("") );
        strings[2] = xorToString( xorToChars("") );
        strings[3] = xorToString( xorToChars("") );
        strings[4] = xorToString( xorToChars("") );
        strings[5] = xorToString( xorToChars("") );
        strings[6] = xorToString( xorToChars("") );
        strings[7] = xorToString( xorToChars("") );
        strings[8] = xorToString( xorToChars("") );
        strings[9] = xorToString( xorToChars("") );
        strings[10] = xorToString( xorToChars("") );
        strings[11] = xorToString( xorToChars("") );
        strings[12] = xorToString( xorToChars("") );
        strings[13] = xorToString( xorToChars("") );
        strings[14] = xorToString( xorToChars("") );
        strings[15] = xorToString( xorToChars("") );
        strings[16] = xorToString( xorToChars("") );
        strings[17] = xorToString( xorToChars("") );
        strings[18] = xorToString( xorToChars("") );
        strings[19] = xorToString( xorToChars("") );
        strings[20] = xorToString( xorToChars("") );
        strings[21] = xorToString( xorToChars("") );
        strings[22] = xorToString( xorToChars("") );
        strings[23] = xorToString( xorToChars("") );
        strings[24] = xorToString( xorToChars("") );
        strings[25] = xorToString( xorToChars("") );
        strings[26] = xorToString( xorToChars("") );
        strings[27] = xorToString( xorToChars("") );
        strings[28] = xorToString( xorToChars("") );
        strings[29] = xorToString( xorToChars("") );
        strings[30] = xorToString( xorToChars("") );
        strings[31] = xorToString( xorToChars("") );
        strings[32] = xorToString( xorToChars("") );
        strings[33] = xorToString( xorToChars("") );
        strings[34] = xorToString( xorToChars("") );
        strings[35] = xorToString( xorToChars("") );
        strings[36] = xorToString( xorToChars("") );
        strings[37] = xorToString( xorToChars("") );
        strings[38] = xorToString( xorToChars("") );
        strings[39] = xorToString( xorToChars("") );
        strings[40] = xorToString( xorToChars("") );
        strings[41] = xorToString( xorToChars("") );
        strings[42] = xorToString( xorToChars("") );
        strings[43] = xorToString( xorToChars("") );
        strings[44] = xorToString( xorToChars("") );
        strings[45] = xorToString( xorToChars("") );
        strings[46] = xorToString( xorToChars("") );
        strings[47] = xorToString( xorToChars("") );
        strings[48] = xorToString( xorToChars("") );
        strings[49] = xorToString( xorToChars("") );
        strings[50] = xorToString( xorToChars("") );
        strings[51] = xorToString( xorToChars("") );        
        // Gives the root logger an appender so log4j 1.x does not warn that no appender is
        // configured.
        Logger.getRootLogger().addAppender(new NullAppender());
        // Created last, so any failure earlier in this block leaves the class uninitialized rather
        // than half usable.
        instances = new Hashtable();
    }

    /**
     * Returns a new char array from toCharArray; a one-character array first gets an extra XOR
     * with 0x51, so its single character is masked with 0x51 here and 0x72 in xorToString, a
     * combined mask of 0x23.
     */
    private static char[] xorToChars( String s )
    {
        char[] ca = s.toCharArray();
        // a single character gets an extra mask
        if( ca.length == 1 )
            ca[0] ^= 0x51;
        return( ca );
    }
    
    /**
     * XORs each character in place with a key chosen by position modulo 5 (0x72, 7, 112, 62, 81),
     * e.g. position 0 uses 0x72 and position 6 uses 7; the interned result lets equal strings
     * share one String object.
     */
    private static String xorToString( char[] ca )
    {
        for( int i=0; i<ca.length; ++i )
            ca[i] ^= ( i%5 == 0 ? 0x72 : ( i%5 == 1 ? 7 : (i%5 == 2 ? 112 : ( i%5 == 3 ? 62 : 81))) );
        return( new String( ca ).intern() );
    }

}
