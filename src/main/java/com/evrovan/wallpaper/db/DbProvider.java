package com.evrovan.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovan.wallpaper.imagemanager.BindInfo;
import com.evrovan.wallpaper.imagemanager.WallpaperItem;
import com.evrovan.wallpaper.imagemanager.WpType;
import com.evrovan.wallpaper.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module's SQLite database (shake_wallpaper.db): import records (manage_import), album tags
 * (manage_tag), bound PCs (manage_device), legacy wallpaper records (wallpaper) and feedback.
 * The callers name the database file, the table and the version on each call.
 */
public class DbProvider {

	private static final Map<String, Helper> helpers = new HashMap<String, Helper>();

	static class Helper extends SQLiteOpenHelper {
		Helper(Context context, String name, int version) {
			super(context.getApplicationContext(), name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS manage_import (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " _uid TEXT, _wdate INTEGER, _wid TEXT, _tname TEXT, _wurl TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS manage_tag (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " _uid TEXT, _tid INTEGER, _tname TEXT, _tcount INTEGER, _tfwurl TEXT, _tdate INTEGER,"
					+ " _tdelete INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE IF NOT EXISTS manage_device (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " _uid TEXT, _binded INTEGER, _bind_date INTEGER, _pid TEXT, _cid TEXT, _pname TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS wallpaper (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " _wname TEXT, _wpath TEXT, _down INTEGER DEFAULT 0, _set INTEGER DEFAULT 0,"
					+ " _preset INTEGER DEFAULT 0, _shake INTEGER DEFAULT 0, _shortcut INTEGER DEFAULT 0,"
					+ " _scan INTEGER DEFAULT 0, _fly INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE IF NOT EXISTS feedback (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " feedback_id TEXT, content TEXT, reback_content TEXT, rebacked INTEGER DEFAULT 0,"
					+ " reback_time INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}

	private static synchronized SQLiteDatabase open(Context context, String dbName, int version) {
		Helper helper = helpers.get(dbName);
		if (helper == null) {
			helper = new Helper(context, dbName, version);
			helpers.put(dbName, helper);
		}
		return helper.getWritableDatabase();
	}

	public static boolean insert(Context context, String dbName, String table, int version, ContentValues values) {
		return open(context, dbName, version).insert(table, null, values) != -1;
	}

	public static boolean update(Context context, String dbName, String table, int version, ContentValues values,
			String where, String[] whereArgs) {
		return open(context, dbName, version).update(table, values, where, whereArgs) > 0;
	}

	public static boolean delete(Context context, String dbName, String table, int version, String where,
			String[] whereArgs) {
		return open(context, dbName, version).delete(table, where, whereArgs) > 0;
	}

	public static boolean exists(Context context, String dbName, String table, int version, String where,
			String[] whereArgs) {
		Cursor c = open(context, dbName, version).query(table, new String[] { "_id" }, where, whereArgs, null,
				null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static String str(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? null : c.getString(i);
	}

	private static long num(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? 0 : c.getLong(i);
	}

	/** Import records as ImageItems (type GET_WP_MANAGE_IMPORT). */
	public static List<ImageItem> query(Context context, String dbName, String table, int version,
			String[] columns, String where, String[] whereArgs, String orderBy) {
		List<ImageItem> list = new ArrayList<ImageItem>();
		Cursor c = open(context, dbName, version).query(table, columns, where, whereArgs, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setUid(str(c, "_uid"));
				item.setDate(num(c, "_wdate"));
				item.setId(str(c, "_wid"));
				item.setTypeName(str(c, "_tname"));
				item.setUrl(str(c, "_wurl"));
				item.setPath(str(c, "_wurl"));
				item.setType(WpType.getCode(WpType.GET_WP_MANAGE_IMPORT));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Tag rows; the column mapping is the one TagDao writes. */
	public static List<WallpaperItem> queryTags(Context context, String dbName, String table, int version,
			String[] columns, String where, String[] whereArgs, String orderBy) {
		List<WallpaperItem> list = new ArrayList<WallpaperItem>();
		Cursor c = open(context, dbName, version).query(table, columns, where, whereArgs, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				WallpaperItem item = new WallpaperItem();
				item.setId((int) num(c, "_id"));
				item.setPath(str(c, "_uid"));
				item.setType((int) num(c, "_tid"));
				item.setName(str(c, "_tname"));
				item.setSource((int) num(c, "_tcount"));
				item.setSize(num(c, "_tdate"));
				item.setUrl(str(c, "_tfwurl"));
				item.setState((int) num(c, "_tdelete"));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public static List<BindInfo> queryDevices(Context context, String dbName, String table, int version,
			String[] columns, String where, String[] whereArgs, String orderBy) {
		List<BindInfo> list = new ArrayList<BindInfo>();
		Cursor c = open(context, dbName, version).query(table, columns, where, whereArgs, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				BindInfo info = new BindInfo();
				info.uid = str(c, "_uid");
				info.binded = (int) num(c, "_binded");
				info.bindState = info.binded;
				info.bindDate = num(c, "_bind_date");
				info.pid = str(c, "_pid");
				info.cid = str(c, "_cid");
				info.pname = str(c, "_pname");
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Legacy wallpaper records (all of them for GET_WP_ALL), with their action flags. */
	public static List<ImageItem> queryWallpapers(Context context, WpType type) {
		String where = null;
		switch (type) {
		case GET_WP_DOWN_LOAD:
			where = "_down=1";
			break;
		case GET_WP_SET:
			where = "_set=1";
			break;
		case GET_WP_PRE_SET:
			where = "_preset=1";
			break;
		case GET_WP_SHKE:
			where = "_shake=1";
			break;
		case GET_WP_ONE_KEY:
			where = "_shortcut=1";
			break;
		case GET_WP_SCAN:
			where = "_scan=1";
			break;
		case GET_WP_FLY_TRANS:
			where = "_fly=1";
			break;
		default:
			break;
		}
		List<ImageItem> list = new ArrayList<ImageItem>();
		Cursor c = open(context, "shake_wallpaper.db", 5).query("wallpaper", null, where, null, null, null, null);
		try {
			while (c.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setName(str(c, "_wname"));
				item.setPath(str(c, "_wpath"));
				item.setFlags((int) num(c, "_down"), (int) num(c, "_set"), (int) num(c, "_preset"),
						(int) num(c, "_shake"), (int) num(c, "_shortcut"), (int) num(c, "_scan"),
						(int) num(c, "_fly"));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public static boolean hasFeedback(Context context, String id) {
		return exists(context, "shake_wallpaper.db", "feedback", 5, "feedback_id=?", new String[] { id });
	}

	public static boolean updateFeedback(Context context, ContentValues values, String id) {
		return update(context, "shake_wallpaper.db", "feedback", 5, values, "feedback_id=?", new String[] { id });
	}
}
