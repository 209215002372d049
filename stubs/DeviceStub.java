/*
 * A plain stand-in for the device, not the device: it lets RicohJavaDevice's
 * calls run on this machine. It holds a location and the installed apps with
 * their states, given as arguments; it answers the location and deactivates a
 * known app (an unknown product id gets 404 and an error text).
 *
 *   java stubs/DeviceStub.java <port> <location> <productId>=<state> ...
 *
 * It listens on the loopback address (port 0 picks a free port) and prints its port.
 *   GET  /location                    -> 200, the location
 *   POST /apps/<productId>/deactivate -> 200 (the app's state becomes inactive), or 404
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DeviceStub {
	public static void main(String[] args) throws IOException {
		String location = args[1];
		Map<String, String> apps = new HashMap<>();
		for (int i = 2; i < args.length; i++) {
			String[] app = args[i].split("=", 2);
			apps.put(app[0], app[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/location", ex -> answer(ex, 200, location));
		server.createContext("/apps/", ex -> {
			String[] path = ex.getRequestURI().getPath().split("/"); // "", apps, id, deactivate
			if (!"POST".equals(ex.getRequestMethod()) || path.length != 4 || !"deactivate".equals(path[3]))
				answer(ex, 400, "bad request");
			else if (apps.replace(path[2], "inactive") == null)
				answer(ex, 404, "unknown product id: " + path[2]);
			else
				answer(ex, 200, "");
		});
		server.start();
		System.out.println(server.getAddress().getPort());
	}

	static void answer(HttpExchange ex, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
