/*
 * Tests RicohJavaDevice against a stub device server. The stub is started once for the class as a
 * separate Java process and is destroyed after all tests. Each call runs through a worker thread
 * and await, so results and device errors must reach the caller as they left the task.
 */
package ricoh.rxop.rxinst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RicohJavaDeviceTest {

	private static Process stub;
	private static RicohJavaDevice device;

	@BeforeClass
	public static void startStub() throws IOException {
		// Runs the stub source file with the current runtime's java launcher. Its error output
		// goes to the test's own, and its first output line is read as the port.
		stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/DeviceStub.java",
				"0", "Room 2", "app1=active").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String port = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		// The address uses http, so the constructor registers no https protocol.
		device = new RicohJavaDevice("http://localhost:" + port);
	}

	@AfterClass
	public static void stopStub() {
		stub.destroy();
	}

	@Test
	public void readsLocationThroughWorkerThread() throws Exception {
		assertEquals("Room 2", device.readLocation());
	}

	@Test
	public void deactivatesInstalledApp() throws Exception {
		device.deactivateApp("app1");
	}

	@Test
	public void unknownProductIdReachesCallerWithDeviceMessage() throws Exception {
		try {
			device.deactivateApp("app9");
			fail("no error for an unknown product id");
		} catch (IOException e) {
			// send makes the device's answer text the IOException message. That message must
			// arrive unchanged, because await rethrows an Exception without wrapping it.
			assertEquals("unknown product id: app9", e.getMessage());
		}
	}
}
