/*
 * Maps function settings, AP settings and file transfers onto device paths. Reads are GETs whose
 * key=value text is parsed into a table. Writes are POSTs of form fields or of a multipart file.
 * Every request goes through DeviceAccess.send with the Configurator's admin credentials and
 * session. A merge is a read followed by a write, so it costs two requests.
 */
package ricoh.rxop.rxconf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * Function settings, AP settings and files of the device.
 */
class ApiAccess extends DeviceAccess
{
    /**
     * @param context not used; every caller passes null
     */
    ApiAccess( Configurator cfg, Object context )
    {
        super( cfg );
    }

    /** Tells the device that this Configurator is done. */
    void _close() throws HttpException, IOException
    {
        send( form( "close", new Properties() ) );
    }

    /**
     * The answer is parsed from key=value lines, so an empty answer gives an empty table.
     */
    Hashtable _getConfiguration( String function ) throws IOException
    {
        return getProperties( "configuration/" + function );
    }

    Hashtable _getAPSettings() throws IOException
    {
        return getProperties( "ap-settings" );
    }

    void _setConfiguration( String function, Properties setting ) throws IOException
    {
        send( form( "configuration/" + function, setting ) );
    }

    void _setAPSettings( Properties setting ) throws IOException
    {
        send( form( "ap-settings", setting ) );
    }

    /** Reads the function's settings, lays setting over them and writes them back. */
    void _mergeConfiguration( String function, Properties setting ) throws IOException
    {
        // The second putAll wins, so current {a=1, b=2} with setting {b=3} posts {a=1, b=3}.
        Properties merged = new Properties();
        merged.putAll( _getConfiguration( function ) );
        merged.putAll( setting );
        _setConfiguration( function, merged );
    }

    void _readFile( String function, String name, FileOutputStream out ) throws IOException
    {
        // The body streams into out, so send returns an empty string, which is dropped; a non-2xx
        // answer throws before anything is written to out.
        send( new GetMethod( url( "file/" + function + "/" + name ) ), cfg.adminUser, cfg.adminPassword, out );
    }

    void _writeFile( String function, String name, File f ) throws IOException
    {
        // The file goes as a single multipart part named file, and url percent-encodes the
        // function and name in the path.
        postParts( "file/" + function + "/" + name, new Part[] { new FilePart( "file", f ) } );
    }
}
