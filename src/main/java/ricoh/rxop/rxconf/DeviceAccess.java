package ricoh.rxop.rxconf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.util.URIUtil;

/**
 * Sends a Configurator's calls to its device: one path per call under the
 * device's address, over https when SSL is enabled. Reads are GETs, writes are
 * POSTs; the session goes in a header, a user and password as basic credentials.
 * Any answer but 2xx is an HttpException.
 */
abstract class DeviceAccess
{
    static final String SESSION_HEADER = "X-Session";

    protected final Configurator cfg;
    /**
     * One client per access object, shared by all of its calls.
     */
    private final HttpClient client = new HttpClient();

    DeviceAccess( Configurator cfg )
    {
        this.cfg = cfg;
    }

    final String url( String path ) throws IOException
    {
        // encodePath escapes the path but keeps its slashes, e.g. a space in a function or file
        // name becomes %20.
        return ( cfg.sslEnabled ? "https://" : "http://" ) + cfg.machineKey() + URIUtil.encodePath( "/" + path );
    }

    /** A POST of the Properties as form parameters. */
    final PostMethod form( String path, Properties params ) throws IOException
    {
        PostMethod m = new PostMethod( url( path ) );
        // Form values are encoded as UTF-8, so non-ASCII values arrive intact.
        m.getParams().setContentCharset( "UTF-8" );
        // stringPropertyNames includes defaults and skips any entry whose key or value is not a
        // String.
        for( String key : params.stringPropertyNames() )
            m.addParameter( key, params.getProperty( key ) );
        return m;
    }

    /** A POST of a JSON body. */
    final PostMethod json( String path, String json ) throws IOException
    {
        PostMethod m = new PostMethod( url( path ) );
        m.setRequestEntity( new StringRequestEntity( json, "application/json", "UTF-8" ) );
        return m;
    }

    /** GETs path; the answer's body. */
    final String get( String path ) throws IOException
    {
        return send( new GetMethod( url( path ) ) );
    }

    /** GETs path; the answer read as key=value lines. */
    final Hashtable getProperties( String path ) throws IOException
    {
        Properties p = new Properties();
        // Properties.load treats lines starting with # or ! as comments and backslashes as
        // escapes. A repeated key keeps its last value.
        p.load( new StringReader( get( path ) ) );
        return p;
    }

    /** POSTs the parts as multipart/form-data. */
    final String postParts( String path, Part[] parts ) throws IOException
    {
        PostMethod m = new PostMethod( url( path ) );
        m.setRequestEntity( new MultipartRequestEntity( parts, m.getParams() ) );
        return send( m );
    }

    /** Sends m with the Configurator's session or admin user and password. */
    final String send( HttpMethod m ) throws IOException
    {
        // The session header is added whenever the Configurator has one, whether or not a user is
        // set.
        return send( m, cfg.adminUser, cfg.adminPassword, null );
    }

    /**
     * Sends m; the answer's body goes to out, or, when out is null, is returned.
     */
    final String send( HttpMethod m, String user, String password, OutputStream out )
        throws IOException
    {
        HttpState state = new HttpState();
        // With no user there are no credentials, and only the session header, if any, goes with
        // the call.
        if( user != null )
            state.setCredentials( AuthScope.ANY, new UsernamePasswordCredentials( user, password ) );
        // Preemptive: credentials go with the first request instead of after a 401. This is set on
        // the shared client on every call, so it always matches this call's user.
        client.getParams().setAuthenticationPreemptive( user != null );
        if( cfg.session != null )
            m.setRequestHeader( SESSION_HEADER, cfg.session );
        try
        {
            int status = client.executeMethod( null, m, state );
            // Only 2xx passes. A 302 or a 404, for example, throws with the path and status line,
            // and the body is left unread.
            if( status / 100 != 2 )
                throw new HttpException( m.getPath() + ": " + m.getStatusLine() );
            // When out is given, the body goes there and the returned string is empty.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = m.getResponseBodyAsStream();
            // An answer with no body returns "".
            if( in != null )
                in.transferTo( out != null ? out : body );
            return body.toString( "UTF-8" );
        }
        finally
        {
            // Runs even after a throw, so the shared client never keeps a connection held.
            m.releaseConnection();
        }
    }
}
