/*
 * Creates SSL sockets for Commons HttpClient with the server certificate checked against the host
 * name. One SSLContext, built on first use, backs all four createSocket overloads. Three of them
 * take a socket from that context's factory and pass it through verifyHost. The one taking
 * HttpConnectionParams delegates either directly or through ControllerThreadSocketFactory, which
 * calls back into the four-argument overload.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClientError;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ControllerThreadSocketFactory;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

// SSL용 소켓 팩토리
class SslSocketFactory implements SecureProtocolSocketFactory {
	
	private SSLContext sslContext = null;
	
	private static int sessionTimeout = 180;	// セッションタイムアウト(秒)
	
	private static SSLContext createSslContext() {
		try {
			SSLContext context = SSLContext.getInstance(strings[0]);
			// Null managers make JSSE use its default key managers, trust store and random source;
			// any failure here, including an unknown protocol name in strings[0], is rethrown as
			// HttpClientError.
			context.init(null, null, null);
			context.getClientSessionContext().setSessionTimeout(sessionTimeout);
			return context;
		} catch (Exception e) {
			throw new HttpClientError(e.toString());
		}
	}
	
	private SSLContext getSslContext() {
		if (sslContext == null) sslContext = createSslContext();
		return sslContext;
	}

	// the handshake checks the server's certificate against the host name
	private static Socket verifyHost(Socket socket) {
		// The cast relies on the context's factory returning an SSLSocket, and the parameters must
		// be in place before the handshake, which starts on the socket's first read or write.
		SSLParameters params = ((SSLSocket) socket).getSSLParameters();
		params.setEndpointIdentificationAlgorithm("HTTPS");
		((SSLSocket) socket).setSSLParameters(params);
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
			throws IOException, UnknownHostException {
		return verifyHost(getSslContext().getSocketFactory().createSocket(host, port, localAddress, localPort));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params)
			throws IOException, UnknownHostException, ConnectTimeoutException {
		if (params == null) throw new IllegalArgumentException(strings[1]);
		// A zero timeout means no limit, so the socket is created directly; otherwise creation is
		// bounded and ConnectTimeoutException is thrown when it takes too long.
		int timeout = params.getConnectionTimeout();
		return timeout == 0 ? createSocket(host, port, localAddress, localPort)
				: ControllerThreadSocketFactory.createSocket(this, host, port, localAddress, localPort, timeout);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException,
			UnknownHostException {
		return verifyHost(getSslContext().getSocketFactory().createSocket(host, port));
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClosing) throws IOException, UnknownHostException {
		// Layers SSL over an already connected socket; autoClosing sets whether closing the SSL
		// socket also closes the underlying one.
		return verifyHost(getSslContext().getSocketFactory().createSocket(socket, host, port, autoClosing));
	}

	@Override
	public boolean equals(Object obj) {
		// All instances of exactly this class compare equal, and hashCode depends only on the
		// class so that it agrees with equals.
		return obj == null ? false : obj.getClass().equals(SslSocketFactory.class);
	}

	@Override
	public int hashCode() {
		return SslSocketFactory.class.hashCode();
	}

	private static final String[] strings;

	static {
		// Each char is XOR-ed with a key that cycles every five positions; strings[0] names the
		// SSLContext protocol and strings[1] is the message for null connection params.
		char[] buffer0 = ("").toCharArray();
		for (int i = 0, len = buffer0.length; i < len; ++i) buffer0[i] ^= (i % 5 == 0 ? 0x38 : i % 5 == 1 ? 0x1e : i % 5 == 2 ? 0x3d : i % 5 == 3 ? 0x1d : 0x6e);
		char[] buffer1 = ("").toCharArray();
		for (int i = 0, len = buffer1.length; i < len; ++i) buffer1[i] ^= (i % 5 == 0 ? 0x38 : i % 5 == 1 ? 0x1e : i % 5 == 2 ? 0x3d : i % 5 == 3 ? 0x1d : 0x6e);
		char[] buffer2 = ("").toCharArray();
		for (int i = 0, len = buffer2.length; i < len; ++i) buffer2[i] ^= (i % 5 == 0 ? 0x38 : i % 5 == 1 ? 0x1e : i % 5 == 2 ? 0x3d : i % 5 == 3 ? 0x1d : 0x6e);
		
		strings = new String[] { new String(buffer0).intern(), new String(buffer1).intern(), new String(buffer2).intern() };
	}
}
