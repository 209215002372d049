/*
 * Reads the browser settings and shortcut specifications as raw response text. Sends setting
 * changes and shortcut additions and removals as form POSTs through DeviceAccess, with the admin
 * credentials.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Properties;

/**
 * The device's web browser settings and shortcuts.
 */
class BrowserAccess extends DeviceAccess
{
    /**
     * @param context not used; every caller passes null
     */
    BrowserAccess( Configurator cfg, Object context )
    {
        super( cfg );
    }

    String _getWebBrowserNxSettingsSpecifications() throws IOException
    {
        // The text is returned as is, without parsing, so callers must interpret it themselves.
        return get( "browser/settings" );
    }

    void _setWebBrowserNxSettings( Properties properties ) throws IOException
    {
        send( form( "browser/settings", properties ) );
    }

    String _getWebBrowserNxShortcutSpecifications() throws IOException
    {
        return get( "browser/shortcuts" );
    }

    void _addWebBrowserNxShortcut( Properties properties ) throws IOException
    {
        // Add and remove use separate paths, and the same Properties fields go as form parameters
        // to either one.
        send( form( "browser/shortcuts/add", properties ) );
    }

    void _removeWebBrowserNxShortcut( Properties properties ) throws IOException
    {
        send( form( "browser/shortcuts/remove", properties ) );
    }
}
