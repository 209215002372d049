/*
 * Reads card reader, function priority, home key, custom auth and launcher settings as raw text,
 * and writes them as JSON or form POSTs. Function priority and home key writes carry the caller's
 * own user and password instead of the Configurator's admin ones.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Properties;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

/**
 * The device's card reader, function priority and home key, and
 * authentication launchers; their settings travel as JSON.
 */
class CardReaderAccess extends DeviceAccess
{
    /**
     * @param context not used; every caller passes null
     */
    CardReaderAccess( Configurator cfg, Object context )
    {
        super( cfg );
    }

    void _setCardReaderSetting( String json ) throws IOException
    {
        // The JSON string is sent unchanged as an application/json UTF-8 body.
        send( json( "card-reader", json ) );
    }

    String _getCardReaderSetting() throws IOException
    {
        return get( "card-reader" );
    }

    String _getFunctionPriority( String function ) throws IOException
    {
        return get( "function-priority/" + function );
    }

    void _setFunctionPriority( String function, Boolean authChk, String user, String password )
        throws IOException
    {
        Properties p = new Properties();
        // A null authChk is sent as the text null, because String.valueOf of a null object yields
        // that.
        p.setProperty( "auth-check", String.valueOf( authChk ) );
        // With a null user, no credentials are set and preemptive authentication is turned off,
        // but the Configurator's session header is still added.
        send( form( "function-priority/" + function, p ), user, password, null );
    }

    String _getFunctionHomeKey( String functionMenuName ) throws IOException
    {
        return get( "function-home-key/" + functionMenuName );
    }

    void _setFunctionHomeKey( FunctionHomeKeySetting setting, String user, String password )
        throws IOException
    {
        // Field names are written in lower case with dashes, so a field named menuName goes out as
        // menu-name.
        String json = new GsonBuilder().setFieldNamingPolicy( FieldNamingPolicy.LOWER_CASE_WITH_DASHES )
            .create().toJson( setting );
        send( json( "function-home-key", json ), user, password, null );
    }

    String _getCustomAuth() throws IOException
    {
        return get( "custom-auth" );
    }

    void _setCustomAuth( String json ) throws IOException
    {
        send( json( "custom-auth", json ) );
    }

    String _getCustomizableLauncher() throws IOException
    {
        return get( "customizable-launcher" );
    }

    void _setCustomizableLauncher( String json ) throws IOException
    {
        send( json( "customizable-launcher", json ) );
    }
}
