/*
 * Reads and writes tag rows in the manage_tag table, mapping WallpaperItem path to _uid, type to
 * _tid, name to _tname, source to _tcount, size to _tdate, url to _tfwurl and state to _tdelete.
 * Tags are keyed by _tid, and a _tdelete value of 0 marks a tag that getTags lists.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentValues;
import android.content.Context;

import com.evrovan.wallpaper.db.DbProvider;
import com.evrovan.wallpaper.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class TagDao {
	
	private static final String TAG = TagDao.class.getSimpleName();
	
	/**
	 * Queries rows by _tid, then returns the first whose type, read as a string, equals id, so a
	 * type of 7 matches the id 7; returns null when nothing matches or the query throws.
	 */
	public static WallpaperItem getTagById(Context context, String id) {
        WallpaperItem resultTag = null;
        try {
            List<WallpaperItem> tagList = DbProvider.queryTags(context, "shake_wallpaper.db", "manage_tag",
                    5, new String[] { "_id", "_uid", "_tid", "_tname", "_tcount", "_tfwurl", "_tdate", "_tdelete" },
                    "_tid=?", new String[] { id }, null);
                if(tagList.size() > 0){
                    for(int i = 0; i < tagList.size(); i++){
                        WallpaperItem item = tagList.get(i);
                        if(String.valueOf(item.getType()).equals(id)) {
                            resultTag = item;
                            break;
                        }
                    }
                }
        } catch (Exception e) {
        	// Prefixing an empty string turns a null exception message into the text null before
        	// logging.
        	DebugLog.logDebug(TAG, ""+e.getMessage());
        }
        return resultTag;
    }
	
	/**
	 * Returns only rows whose _tdelete is 0, ordered by _tid; on an exception the empty list is
	 * returned.
	 */
	public static List<WallpaperItem> getTags(Context context) {
        
        List<WallpaperItem> tagList = new ArrayList<WallpaperItem>();
        try {
            tagList = DbProvider.queryTags(context, "shake_wallpaper.db", "manage_tag",
                    5, new String[] { "_id", "_uid", "_tid", "_tname", "_tcount", "_tfwurl", "_tdate", "_tdelete" },
                    "_tdelete =? ", new String[] { "0" }, "_tid");
        } catch (Exception e) {
            DebugLog.logDebug(TAG,e.getMessage());
        }
        return tagList;
    }
	
	/**
	 * Returns false without a write when context or tag is null.
	 */
	public static boolean insertTag(Context context, WallpaperItem tag) {
        boolean result = false;
        if( context != null && tag != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_uid", tag.getPath());
            contentValues.put("_tid", tag.getType());
            contentValues.put("_tname", tag.getName());
            contentValues.put("_tcount", tag.getSource());
            contentValues.put("_tdate",tag.getSize());
            contentValues.put("_tfwurl", tag.getUrl());
            contentValues.put("_tdelete", tag.getState());
            result = DbProvider.insert(context, "shake_wallpaper.db", "manage_tag",
                    5, contentValues);
        } else {
        	DebugLog.logInfo(TAG, "the param context or tag is null.");
        }
        
        return result;
    }
	
	/**
	 * Finds the row by the tag's type as _tid and rewrites every mapped column except _tid itself;
	 * returns false for a null context or tag.
	 */
	public static boolean updateTag(Context context, WallpaperItem tag) {
        boolean result = false;
        if( context != null && tag != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_uid", tag.getPath());
            contentValues.put("_tname", tag.getName());
            contentValues.put("_tdate", tag.getSize());
            contentValues.put("_tfwurl", tag.getUrl());
            contentValues.put("_tcount", tag.getSource());
            contentValues.put("_tdelete", tag.getState());
            result = DbProvider.update(context, "shake_wallpaper.db", "manage_tag",
                    5, contentValues, "_tid=?", new String[]{String.valueOf(tag.getType())});
        } else {
        	DebugLog.logInfo(TAG, "the param context or tag is null.");
        }
        return result;
    }
}
