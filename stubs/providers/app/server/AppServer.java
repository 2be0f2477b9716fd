/*
 * Stand-in for the servers that com.dramelix names (all "*.example" hosts), which are not here. It is
 * used by the tests alone (pom.xml adds stubs/providers to the test sources only): a test starts it on
 * 127.0.0.1 with a free port and points WallpaperConfig.setServerUrl at it, the one setting that
 * BaseTask.toServerUrl applies to every request of the app. Its endpoints are kept by area:
 * ReportEndpoints (software update, feedback, alive and KPI reports, ads), DataEndpoints (public-number
 * directory, rule database, avatars) and QuickTypeEndpoints (quick reply and correction).
 */
package app.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AppServer {
	/** What one endpoint answers: the body for a request, or null for 404. */
	interface Endpoint {
		byte[] answer(HttpExchange ex, Map<String, String> params, byte[] body) throws Exception;
	}

	private final HttpServer http;
	public final ReportEndpoints reports;
	public final DataEndpoints data;
	public final QuickTypeEndpoints quickType;

	private AppServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reports = new ReportEndpoints(this);
		data = new DataEndpoints(this);
		quickType = new QuickTypeEndpoints(this);
		http.start();
	}

	public static AppServer start() throws IOException {
		return new AppServer();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Serves path (and what lies under it) with the endpoint. */
	void serve(String path, final Endpoint endpoint) {
		http.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				byte[] answer;
				try {
					answer = endpoint.answer(ex, wallpaper.server.WallpaperListServer.query(ex), read(ex.getRequestBody()));
				} catch (Exception e) {
					e.printStackTrace();
					answer = null;
				}
				if (answer == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.sendResponseHeaders(200, answer.length);
					OutputStream out = ex.getResponseBody();
					out.write(answer);
					out.close();
				}
				ex.close();
			}
		});
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
