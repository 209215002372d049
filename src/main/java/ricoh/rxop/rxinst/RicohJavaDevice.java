package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * The installer's entry to a device: the control flags the installer's
 * classes test, and the device calls they make.
 */
public class RicohJavaDevice {

	// control flags; every path of the installer runs with 0
	static int isSDKCard2 = 0;
	static int flowMode = 0;
	static int runMode = 0;
	static int flowFlag = 0;

	// how long a device call on its worker thread is waited for (ms)
	private static final long TIMEOUT = 30000;

	private final String address;

	/**
	 * @param address the device's address, such as http://host:port
	 */
	public RicohJavaDevice(String address) {
		// Registration is JVM-wide, so after this every HttpClient uses SslSocketFactory for
		// https, not only this device's.
		if (address.startsWith("https:"))
			Protocol.registerProtocol("https", new Protocol("https", (ProtocolSocketFactory) new SslSocketFactory(), 443));
		this.address = address;
	}

	/**
	 * Returns the text of a message; a message is named by its own text.
	 */
	static String getMessage(String key) {
		// The key is returned unchanged; for example, getMessage("x") is "x".
		return key;
	}

	/**
	 * Reads the device's location on a worker thread.
	 */
	public String readLocation() throws Exception {
		rxOperation op = new rxOperation();
		// The task leaves its result or error in op, and await reads it once the thread ends or
		// the wait runs out.
		return (String) await(new LocationFetcher(this, this, op), op);
	}

	/**
	 * Deactivates an installed app on a worker thread.
	 */
	public void deactivateApp(String productId) throws Exception {
		rxOperation op = new rxOperation();
		await(new DeactivateTask(this, this, productId, op), op);
	}

	// runs a task on a thread, waits for it, and returns its result or throws its error
	private Object await(Runnable task, rxOperation op) throws Exception {
		Thread thread = new Thread(task);
		thread.start();
		// Waits at most TIMEOUT (30000 ms).
		thread.join(TIMEOUT);
		// Locks the same op the task writes under, so what the task stored is visible here.
		synchronized (op) {
			// Errors are checked before the timeout, so a failure the task has already recorded
			// wins even if its thread is still alive. Exceptions are rethrown unchanged, so the
			// device's text reaches the caller as the message.
			if (op.error instanceof Exception) throw (Exception) op.error;
			if (op.error != null) throw new IOException(op.error.toString(), op.error);
			// The worker is not interrupted and keeps running after this throws.
			if (thread.isAlive()) throw new IOException("the device did not answer within " + TIMEOUT + " ms");
			// For deactivate this is simply whatever the task stored, and the caller ignores it.
			return op.result;
		}
	}

	String getLocation() throws IOException {
		return send(new GetMethod(address + "/location"));
	}

	void deactivate(String productId) throws IOException {
		// For example, productId app1 gives a POST to address/apps/app1/deactivate.
		send(new PostMethod(address + "/apps/" + productId + "/deactivate"));
	}

	// sends a request; an answer other than 200 is an error carrying the device's text
	private String send(HttpMethod method) throws IOException {
		try {
			int status = new HttpClient().executeMethod(method);
			String body = method.getResponseBodyAsString();
			// Any status other than 200 fails, including other 2xx codes; the response body
			// becomes the IOException message.
			if (status != HttpStatus.SC_OK) throw new IOException(body);
			return body;
		} finally {
			// Runs on success and on failure alike, so the connection is always released.
			method.releaseConnection();
		}
	}
}
