/*
 * Reads and writes import records in the manage_import table of shake_wallpaper.db through
 * DbProvider, and looks records up by the item's URL. loadImports and findImport catch any
 * exception and fall back to an empty list or null. saveImport and hasImport return false for a
 * null context or item.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentValues;
import android.content.Context;

import com.evrovan.wallpaper.db.DbProvider;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入记录的数据库操作。
 */
public class ImportRecordDao {
	private static final String TAG = TagDao.class.getSimpleName();

	/**
	 * 获取导入壁纸列表，按导入时间倒序。出错时返回空列表。
	 */
	public static List loadImports(Context context) {
		List<ImageItem> list = new ArrayList<ImageItem>();
		try {
			// The same column set is queried in findImport, so both methods produce items with the
			// same fields filled.
			list = DbProvider.query(context, "shake_wallpaper.db",
					"manage_import", 5,
					new String[] { "_id", "_uid", "_wdate", "_wid", "_tname",
							"_wurl" }, null, null, "_wdate DESC");
		} catch (Exception e) {
			DebugLog.logDebug(TAG, e.getMessage());
		}
		return list;
	}

	/**
	 * 保存导入信息。
	 * 
	 * @return 成功返回true，否则返回false。
	 */
	public static boolean saveImport(Context context, ImageItem w) {
		boolean success = false;
		if (context == null || w == null) {
			DebugLog.logInfo(TAG, "the param context or w is null.");
			return success;
		}

		ContentValues values = new ContentValues();
		// _wdate comes from the item's date, which ImportTask sets before saving; _id is not
		// supplied.
		values.put("_uid", w.getUid());
		values.put("_wid", w.getImageId());
		values.put("_tname", w.getTypeName());
		values.put("_wurl", w.getUrl());
		values.put("_wdate", w.getDate());
		success = DbProvider.insert(context, "shake_wallpaper.db",
				"manage_import", 5, values);
		return success;
	}

	/**
	 * 判断是否已经导入。
	 */
	public static boolean hasImport(Context context, ImageItem w) {
		boolean exist = false;
		if (context == null || w == null) {
			DebugLog.logInfo(TAG, "the param context or wid is null.");
			return exist;
		}

		// Existence is decided by URL alone, so two items with the same URL count as one import.
		exist = DbProvider.exists(context, "shake_wallpaper.db",
				"manage_import", 5, "_wurl=?", new String[] { w.getUrl() });
		return exist;
	}

	/**
	 * 查找导入壁纸。找不到或出错时返回null。
	 */
	public static ImageItem findImport(Context context, ImageItem w) {
		ImageItem item = null;
		try {
			// When several rows share the URL, only the first one returned is used. A null w
			// throws inside the try, and the method then returns null.
			List<ImageItem> list = DbProvider.query(context,
					"shake_wallpaper.db", "manage_import", 5,
					new String[] { "_id", "_uid", "_wdate", "_wid", "_tname",
							"_wurl" }, "_wurl=?", new String[] { w.getUrl() },
					null);
			if (list.size() > 0) {
				item = list.get(0);
			}
		} catch (Exception e) {
			DebugLog.logDebug(TAG, e.getMessage());
		}

		return item;
	}
}
