/*
 * Reads each settings group with a GET of its own path, parses the key=value answer and wraps it
 * in the matching settings class, whose current() exposes the values. CAC authentication is
 * switched on and off by empty form POSTs to separate enable and disable paths. All requests carry
 * the Configurator's admin credentials and session.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Properties;

/**
 * The device's admin and network settings, and its CAC authentication.
 */
class SettingsAccess extends DeviceAccess
{
    /**
     * @param context not used; every caller passes null
     */
    SettingsAccess( Configurator cfg, Object context )
    {
        super( cfg );
    }

    AdminAccountSettings _getAdminAccountSettings() throws IOException
    {
        // An answer of mode=auto and name=admin gives current() two entries, mode to auto and name
        // to admin; a non-2xx answer throws HttpException instead.
        return new AdminAccountSettings( getProperties( "settings/admin-account" ) );
    }

    AdminAuthSettings _getAdminAuthSettings() throws IOException
    {
        return new AdminAuthSettings( getProperties( "settings/admin-auth" ) );
    }

    StatusSettings _getStatusSettings() throws IOException
    {
        return new StatusSettings( getProperties( "settings/status" ) );
    }

    SnmpSettings _getSnmpSettings() throws IOException
    {
        return new SnmpSettings( getProperties( "settings/snmp" ) );
    }

    DateTimeSettings _getDateTimeSettings() throws IOException
    {
        return new DateTimeSettings( getProperties( "settings/date-time" ) );
    }

    IPv4Settings _getIPv4Settings() throws IOException
    {
        return new IPv4Settings( getProperties( "settings/ipv4" ) );
    }

    InterfaceSettings _getInterfaceSettings() throws IOException
    {
        return new InterfaceSettings( getProperties( "settings/interface" ) );
    }

    void _enableCacAuthentication() throws IOException
    {
        // The POST carries no fields, so the path alone selects the action, and any 2xx answer
        // counts as success.
        send( form( "cac/enable", new Properties() ) );
    }

    void _enableCacUserAuthentication() throws IOException
    {
        send( form( "cac/enable-user", new Properties() ) );
    }

    void _enableCacAdminAuthentication() throws IOException
    {
        send( form( "cac/enable-admin", new Properties() ) );
    }

    void _disableCacAuthentication() throws IOException
    {
        send( form( "cac/disable", new Properties() ) );
    }

    void _disableUserCacAuthentication() throws IOException
    {
        send( form( "cac/disable-user", new Properties() ) );
    }

    void _disableCacAdminAuthentication() throws IOException
    {
        send( form( "cac/disable-admin", new Properties() ) );
    }
}
