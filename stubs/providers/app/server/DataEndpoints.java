/*
 * The app server stand-in's endpoints of the public-number directory (/pubnumber/info.php), rule database
 * (/api/sms_ver_dl.php), avatars (/api/headver.php, /api/headpic.php).
 * - Directory: it holds the app's own app_data file (res/raw) and the lines a test adds
 *   (addService); info.php?ver=V answers {"status":0,"data":"{size,version,url}"} (as
 *   download.DataFetcher reads it) when its version (0, the shipped file's, until a line is added)
 *   is newer than V, else {"status":1}; the url serves the file.
 * - Rule database: it holds analyse.sql (src/main/assets) and the rules a test adds (addRule);
 *   sms_ver_dl.php answers [{url,date,version}], date being the shipped analyse.db's
 *   (1446189784759) until a rule is added, then the time of the last one; the url serves the .db,
 *   built with SQLite from analyse.sql and the added rules.
 * - Avatars: it holds a picture per service name (putPicture); headver.php answers {"ver"}, the count
 *   of pictures put; headpic.php?sname=a,b answers {"ver","list":[{"sname","pic","file"}]} for the
 *   names it has a picture of; each pic url serves the picture.
 */
package app.server;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.database.sqlite.SQLiteDatabase;

public class DataEndpoints {
	private final StringBuilder directory = new StringBuilder();
	private long directoryVersion = 0;
	private final List<Object[]> rules = new ArrayList<Object[]>();
	private long rulesDate = 1446189784759L;
	private byte[] ruleDb;
	private final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();

	DataEndpoints(AppServer server) {
		try {
			directory.append(new String(Files.readAllBytes(Paths.get("src/main/res/raw/app_data.txt")), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.serve("/pubnumber/info.php", (ex, params, body) -> {
			synchronized (this) {
				long ver = Long.parseLong(params.containsKey("ver") ? params.get("ver") : "0");
				if (directoryVersion <= ver)
					return "{\"status\":1}".getBytes("UTF-8");
				JSONObject data = new JSONObject().put("size", directory.toString().getBytes("UTF-8").length)
						.put("version", directoryVersion).put("url", server.url() + "/pubnumber/app_data.txt");
				return new JSONObject().put("status", 0).put("data", data.toString()).toString().getBytes("UTF-8");
			}
		});
		server.serve("/pubnumber/app_data.txt", (ex, params, body) -> {
			synchronized (this) {
				return directory.toString().getBytes("UTF-8");
			}
		});
		server.serve("/api/sms_ver_dl.php", (ex, params, body) -> {
			synchronized (this) {
				JSONObject db = new JSONObject().put("url", server.url() + "/api/analyse.db").put("date", rulesDate)
						.put("version", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(rulesDate)));
				return new JSONArray().put(db).toString().getBytes("UTF-8");
			}
		});
		server.serve("/api/analyse.db", (ex, params, body) -> ruleDb());
		server.serve("/api/headver.php", (ex, params, body) -> {
			synchronized (this) {
				return new JSONObject().put("ver", pictures.size()).toString().getBytes("UTF-8");
			}
		});
		server.serve("/api/headpic.php", (ex, params, body) -> {
			synchronized (this) {
				JSONArray list = new JSONArray();
				List<String> names = new ArrayList<String>(pictures.keySet());
				for (String name : params.get("sname").split(",")) {
					if (pictures.containsKey(name))
						list.put(new JSONObject().put("sname", name).put("file", "head" + names.indexOf(name) + ".png")
								.put("pic", server.url() + "/pics/head" + names.indexOf(name) + ".png"));
				}
				return new JSONObject().put("ver", pictures.size()).put("list", list).toString().getBytes("UTF-8");
			}
		});
		server.serve("/pics/", (ex, params, body) -> {
			synchronized (this) {
				String file = ex.getRequestURI().getPath().substring("/pics/head".length());
				List<byte[]> held = new ArrayList<byte[]>(pictures.values());
				return held.get(Integer.parseInt(file.substring(0, file.indexOf('.'))));
			}
		});
	}

	/** A line of the directory file (aliases/number,menu groups...), which makes a newer directory. */
	public synchronized void addService(String line) {
		directory.append(line).append('\n');
		directoryVersion = System.currentTimeMillis();
	}

	/** A rule more in the rule database (a mainruletable row of recogniser type, tried after its others). */
	public synchronized void addRule(int type, String keyword, String regex) {
		rules.add(new Object[] { type, type, type, regex, keyword, type });
		rulesDate = System.currentTimeMillis();
		ruleDb = null;
	}

	/** The picture a service name gets. */
	public synchronized void putPicture(String name, byte[] png) {
		pictures.put(name, png);
	}

	private synchronized byte[] ruleDb() throws Exception {
		if (ruleDb == null) {
			File file = File.createTempFile("analyse", ".db");
			file.delete();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
			String sql = new String(Files.readAllBytes(Paths.get("src/main/assets/analyse.sql")), "UTF-8");
			for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n"))
				if (!statement.trim().isEmpty())
					db.execSQL(statement);
			for (Object[] rule : rules)
				db.execSQL("INSERT INTO mainruletable VALUES ((SELECT max(nMainRuleID) + 1 FROM mainruletable), ?,"
						+ " (SELECT coalesce(max(nPriority), 0) + 10 FROM mainruletable WHERE nRType = ?), ?, ?, 0, ?, ?, 0, 0, 0, '')", rule);
			db.close();
			ruleDb = Files.readAllBytes(file.toPath());
			file.delete();
		}
		return ruleDb;
	}
}
