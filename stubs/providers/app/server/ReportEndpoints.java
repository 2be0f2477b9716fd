/*
 * The app server stand-in's endpoints of the software update (/sms?cmd=softwareUpdate), feedback
 * (/sms?cmd=feedback), alive and KPI reports (/q), ads (/api/publicmsg.php). It holds an APK (none
 * until holdApk): the update check answers the update XML that download.UpdateChecker reads
 * (<updateurl>, <content>, <version>, <size>, <build>) only when that APK's version code is above the
 * SOGOU_VERSIONCODE header of the request, else an XML with no <updateurl>; /apk/<name> serves the
 * APK. Feedback keeps each posted feedback/contact pair and answers a <content> text made from them.
 * /q keeps the body of each alive and KPI post and answers 200. It holds no ad data, so
 * /api/publicmsg.php answers {"status":1} (nothing newer than the ver asked).
 */
package app.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;

public class ReportEndpoints {
	private final AppServer server;
	private volatile byte[] apk;
	private volatile int apkBuild;
	private volatile String apkVersionName;
	private volatile String apkNote;

	/** The version code (SOGOU_VERSIONCODE) of each update check. */
	public final List<String> updateChecks = new CopyOnWriteArrayList<String>();
	/** How many times the APK was served. */
	public volatile int apkDownloads;
	/** Each feedback post: {feedback, contact}. */
	public final List<String[]> feedback = new CopyOnWriteArrayList<String[]>();
	/** The body of each alive and KPI post to /q. */
	public final List<String> reports = new CopyOnWriteArrayList<String>();

	ReportEndpoints(AppServer server) {
		this.server = server;
		server.serve("/sms", this::sms);
		server.serve("/apk/", (ex, params, body) -> apk != null && ex.getRequestURI().getPath().equals(apkPath()) ? served() : null);
		server.serve("/q", (ex, params, body) -> {
			reports.add(new String(body, StandardCharsets.UTF_8));
			return "ok".getBytes(StandardCharsets.UTF_8);
		});
		server.serve("/api/publicmsg.php", (ex, params, body) -> params.containsKey("ver")
				? ("{\"status\":1,\"ver\":" + Long.parseLong(params.get("ver")) + "}").getBytes(StandardCharsets.UTF_8) : null);
	}

	/**
	 * Holds a newer build of the app: an APK (a zip of the project's manifest with that version
	 * code and name) and the words the update prompt shows.
	 */
	public void holdApk(int build, String versionName, String note) throws IOException {
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8)
				.replaceFirst("android:versionCode=\"\\d+\"", "android:versionCode=\"" + build + "\"")
				.replaceFirst("android:versionName=\"[^\"]*\"", "android:versionName=\"" + versionName + "\"");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(manifest.getBytes(StandardCharsets.UTF_8));
		zip.close();
		apkBuild = build;
		apkVersionName = versionName;
		apkNote = note;
		apk = out.toByteArray();
	}

	/** The APK it holds. */
	public byte[] apk() {
		return apk;
	}

	public String apkPath() {
		return "/apk/dramelix-" + apkBuild + ".apk";
	}

	private byte[] served() {
		apkDownloads++;
		return apk;
	}

	private byte[] sms(HttpExchange ex, Map<String, String> params, byte[] body) throws IOException {
		if ("softwareUpdate".equals(params.get("cmd"))) {
			String code = ex.getRequestHeaders().getFirst("SOGOU_VERSIONCODE");
			updateChecks.add(code);
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
			if (apk != null && code != null && apkBuild > Integer.parseInt(code.trim())) {
				xml.append("<updateurl>").append(server.url()).append(apkPath()).append("</updateurl>")
						.append("<content>").append(apkNote).append("</content>")
						.append("<version>").append(apkVersionName).append("</version>")
						.append("<size>").append(apk.length).append("</size>")
						.append("<build>").append(apkBuild).append("</build>");
			}
			return xml.append("</root>").toString().getBytes(StandardCharsets.UTF_8);
		}
		if ("feedback".equals(params.get("cmd"))) {
			Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
			if (!form.containsKey("feedback"))
				return null;
			feedback.add(new String[] { form.get("feedback"), form.get("contact") });
			String contact = form.get("contact");
			String text = "感谢您的第" + feedback.size() + "条反馈！"
					+ (contact == null || contact.isEmpty() ? "" : "我们会通过" + contact + "联系您。");
			return ("<root><content>" + text + "</content></root>").getBytes(StandardCharsets.UTF_8);
		}
		return null;
	}

	/** The fields of a posted form (application/x-www-form-urlencoded, UTF-8). */
	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}
}
