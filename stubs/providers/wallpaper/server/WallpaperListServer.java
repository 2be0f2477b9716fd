/*
 * Stand-in for the wallpaper list server (list_date.php, list_1.2.php), which is not here. It is
 * used by the tests alone (pom.xml adds stubs/providers to the test sources only): a test starts
 * it on 127.0.0.1 with a free port and points WallpaperConfig.setServerUrl at it. It serves the
 * daily lists the wallpaper browser reads (net.DailyBoutiqueLoader.parseList): for a category,
 * list_date.php gives the time of its newest group ({"t":...}); list_1.2.php?cate_id=&p=&t= gives
 * page p of its groups, newest first ({"root_site","count","p","end","t","list_type","wallpaper":
 * [{"d","count","subject","id","pic_url","layer_url","pic_offset","d_wallpaper":[{"aa","ae","af"}]}]});
 * image paths are relative to root_site (this server); /img/<id>.jpg and download_1.1.php?id=<id> (the
 * full-size image the preview loads) give a plain JPEG for each image, one colour per id.
 * It also answers from the pictures it holds (describe() gives one a name and tags):
 * search_1.2.php?kw= the pictures whose name or tags hold the keyword; hot_search_1.2.php each tag
 * as a hot search; cate_banner_1.2.php?cate_id= the newest picture of the category as its banner;
 * template.php?id= the share template of that picture (its name, its tags, a colour from its id);
 * get_pc_wallpapers.php?owp_id= the picture a PC sends (its thumbnail and full-size address, and
 * "fasten" 1 when it is held); pull_pc_wallpapers.php every picture held as a PC's record;
 * client.php and fasten.php (binding a PC) a plain success.
 */
package wallpaper.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WallpaperListServer {
	private static final int PAGE_SIZE = 10;

	private static class Group {
		String id;
		String subject;
		long time;
		String[] images;
	}

	private final HttpServer http;
	private final Map<String, List<Group>> lists = new HashMap<String, List<Group>>();
	private final Map<String, String> names = new HashMap<String, String>();
	private final Map<String, String[]> tags = new HashMap<String, String[]>();

	private WallpaperListServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static WallpaperListServer start() throws IOException {
		return new WallpaperListServer();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Adds a group of images dated time (seconds) to the category's list; newest groups come first. */
	public synchronized void addGroup(String cateId, String subject, long time, String... imageIds) {
		List<Group> list = lists.get(cateId);
		if (list == null) {
			list = new ArrayList<Group>();
			lists.put(cateId, list);
		}
		Group g = new Group();
		g.id = cateId + "_" + time;
		g.subject = subject;
		g.time = time;
		g.images = imageIds;
		int at = 0;
		while (at < list.size() && list.get(at).time > time) {
			at++;
		}
		list.add(at, g);
	}

	/** Gives a picture a name and tags, which the search, hot searches and templates read. */
	public synchronized void describe(String imageId, String name, String... imageTags) {
		names.put(imageId, name);
		tags.put(imageId, imageTags);
	}

	/** Every picture held, each once, in the order of the categories' groups. */
	private List<String> pictures() {
		List<String> ids = new ArrayList<String>();
		for (List<Group> list : lists.values())
			for (Group g : list)
				for (String id : g.images)
					if (!ids.contains(id))
						ids.add(id);
		return ids;
	}

	private boolean matches(String id, String keyword) {
		if (names.containsKey(id) && names.get(id).contains(keyword))
			return true;
		for (String tag : tags.containsKey(id) ? tags.get(id) : new String[0])
			if (tag.contains(keyword))
				return true;
		return false;
	}

	private byte[] pictureAnswer(String path, Map<String, String> params) throws JSONException, IOException {
		String id = params.get("id") != null ? params.get("id") : params.get("owp_id");
		boolean held = id != null && pictures().contains(id);
		if (path.equals("/search_1.2.php")) {
			JSONArray found = new JSONArray();
			for (String p : pictures())
				if (matches(p, params.containsKey("kw") ? params.get("kw") : ""))
					found.put(new JSONObject().put("aa", p).put("ab", names.containsKey(p) ? names.get(p) : p)
							.put("ac", names.containsKey(p) ? names.get(p) : p).put("ae", "/img/" + p + ".jpg").put("af", "0.5"));
			return new JSONObject().put("root_site", url()).put("wallpaper", found).toString().getBytes("UTF-8");
		}
		if (path.equals("/hot_search_1.2.php")) {
			JSONArray hot = new JSONArray();
			List<String> seen = new ArrayList<String>();
			for (String p : pictures())
				for (String tag : tags.containsKey(p) ? tags.get(p) : new String[0])
					if (!seen.contains(tag)) {
						seen.add(tag);
						hot.put(new JSONObject().put("name", tag).put("keyword", tag));
					}
			return new JSONObject().put("hot", hot).toString().getBytes("UTF-8");
		}
		if (path.equals("/cate_banner_1.2.php")) {
			List<Group> list = lists.get(params.get("cate_id"));
			if (list == null || list.isEmpty() || list.get(0).images.length == 0)
				return null;
			String first = list.get(0).images[0];
			return new JSONArray().put(new JSONObject().put("pic_url", url() + "/img/" + first + ".jpg")
					.put("txt_url", url() + "/img/" + first + ".jpg").put("wp_id", first)).toString().getBytes("UTF-8");
		}
		if (path.equals("/template.php")) {
			if (!held)
				return null;
			StringBuilder content = new StringBuilder();
			for (String tag : tags.containsKey(id) ? tags.get(id) : new String[0])
				content.append(content.length() == 0 ? "" : " ").append(tag);
			return new JSONObject().put("template_type", (id.hashCode() & 1) + 1)
					.put("bg_color", String.format("%06x", id.hashCode() & 0xffffff)).put("font_color", "000000")
					.put("title", names.containsKey(id) ? names.get(id) : id).put("content", content.toString())
					.toString().getBytes("UTF-8");
		}
		if (path.equals("/get_pc_wallpapers.php")) {
			JSONObject sent = new JSONObject().put("fasten", held ? "1" : "0").put("pn", params.containsKey("pn") ? params.get("pn") : "");
			if (held)
				sent.put("wp_fileadd_s", url() + "/img/" + id + ".jpg").put("wp_fileadd", url() + "/download_1.1.php?id=" + id);
			return sent.toString().getBytes("UTF-8");
		}
		if (path.equals("/pull_pc_wallpapers.php")) {
			JSONArray records = new JSONArray();
			for (String p : pictures())
				records.put(new JSONObject().put("owp_id", p).put("wp_fileadd", url() + "/download_1.1.php?id=" + p));
			return records.toString().getBytes("UTF-8");
		}
		if (path.equals("/client.php") || path.equals("/fasten.php"))
			return new JSONObject().put("success", "1").toString().getBytes("UTF-8");
		return null;
	}

	/** The parameters of the query string (the app server stand-in reads them the same way). */
	public static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private synchronized byte[] answer(String path, Map<String, String> params) throws JSONException, IOException {
		List<Group> list = lists.get(params.get("cate_id"));
		if (list == null) {
			list = new ArrayList<Group>();
		}
		long newest = list.isEmpty() ? 0 : list.get(0).time;
		if (path.equals("/list_date.php")) {
			return new JSONObject().put("t", String.valueOf(newest)).toString().getBytes("UTF-8");
		}
		if (path.equals("/list_1.2.php")) {
			int page = Math.max(1, Integer.parseInt(params.get("p")));
			int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
			int to = Math.min(list.size(), from + PAGE_SIZE);
			JSONArray groups = new JSONArray();
			for (Group g : list.subList(from, to)) {
				JSONArray images = new JSONArray();
				for (String id : g.images) {
					images.put(new JSONObject().put("aa", id).put("ae", "/img/" + id + ".jpg").put("af", "0"));
				}
				groups.put(new JSONObject().put("d", String.valueOf(g.time)).put("count", String.valueOf(g.images.length))
						.put("subject", g.subject).put("id", g.id)
						.put("pic_url", g.images.length == 0 ? "" : "/img/" + g.images[0] + ".jpg")
						.put("layer_url", "").put("pic_offset", "0").put("d_wallpaper", images));
			}
			return new JSONObject().put("root_site", url()).put("count", String.valueOf(list.size()))
					.put("p", String.valueOf(page)).put("end", to >= list.size() ? "1" : "0")
					.put("t", String.valueOf(newest)).put("list_type", "0").put("wallpaper", groups)
					.toString().getBytes("UTF-8");
		}
		if (path.startsWith("/img/") && path.endsWith(".jpg")) {
			return image(path.substring("/img/".length(), path.length() - ".jpg".length()));
		}
		if (path.equals("/download_1.1.php") && params.containsKey("id")) {
			return image(params.get("id"));
		}
		return pictureAnswer(path, params);
	}

	private static byte[] image(String id) throws IOException {
		BufferedImage image = new BufferedImage(240, 360, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.8f, 0.9f)));
		g.fillRect(0, 0, 240, 360);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body;
		try {
			body = answer(ex.getRequestURI().getPath(), query(ex));
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}
}
