/*
 * Finds wallpaper files on external storage and keeps the system image gallery pointing at them.
 * updateMediaEntry finds gallery rows by title and old path and rewrites each one with values from
 * buildMediaValues, which asks queryBucketId for an existing album bucket. The two listing methods
 * scan sogouDownloadDir only. They return its entries with the most recently modified first,
 * either as File objects or wrapped in ImageItem records.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperStorage {

    private static final String TAG = WallpaperStorage.class.getSimpleName();

    /**
     * Root that both listing methods scan; like the other paths, it is built once when the class
     * is first loaded.
     */
    public static final String sogouDownloadDir = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/SogouDownload/Wallpaper";

    /**
     * @see 搜狗壁纸各版块下载自目录
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sogou-Wallpaper/download";
    public static final String autoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sogou-Wallpaper/auto";
    public static final String flyDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sogou-Wallpaper/fly";


    /**
     * 将图库中指向旧文件的条目更新为新文件
     */
    public static void updateMediaEntry(Context context, String title, File oldFile, File newFile) {
        // A null or empty title, or a null file, skips the update entirely, so no query is run.
        if (title == null || title.isEmpty() || oldFile == null || newFile == null)
            return;

        ContentResolver mContentResolver = context.getContentResolver();
        final String oldFilePath = oldFile.getAbsolutePath();
        // A row must match both the title and the old absolute path; rows with this title at
        // another path are left alone.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA}, "title=? and _data=?", new String[]{title, oldFilePath}, null);

        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // Values are rebuilt for every matched row, so the bucket lookup query runs once
                // per row.
                ContentValues cvTemp = buildMediaValues(context, title, newFile);
                mContentResolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cvTemp, MediaStore.Images.Media._ID + "=?", new String[]{mediaId});
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The title doubles as the file name: title "a" gives display name "a.jpg". The MIME type is
     * always image/jpeg.
     */
    private static ContentValues buildMediaValues(Context context, String newFileName, File newFile) {
        ContentValues cvTemp = new ContentValues();
        cvTemp.put(MediaStore.Images.Media.TITLE, newFileName);
        cvTemp.put(MediaStore.Images.Media.DESCRIPTION, "sogou_wp");
        cvTemp.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cvTemp.put(MediaStore.Images.Media.DISPLAY_NAME, newFileName + ".jpg");
        String bucketIdStr = queryBucketId(context);
        // When no bucket is found, only the bucket display name is set; otherwise the found bucket
        // id is reused so the row joins that album.
        if (bucketIdStr.equals("-1")) {
            cvTemp.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Sogou-Wallpaper");
        } else {
            cvTemp.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Sogou-Wallpaper");
            cvTemp.put(MediaStore.Images.Media.BUCKET_ID, bucketIdStr);
        }
        // DATE_TAKEN is the time of this update, not the file's own time, and SIZE is read from
        // newFile now (0 if the file does not exist).
        cvTemp.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        cvTemp.put(MediaStore.Images.Media.DATA, newFile.getAbsolutePath());
        cvTemp.put(MediaStore.Images.Media.SIZE, newFile.length());
        return cvTemp;
    }

    private static String queryBucketId(Context context) {
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{"Sogou-Wallpaper"}, null);

        // "-1" is the value buildMediaValues checks for when no row is in the named bucket;
        // otherwise the first row's bucket id is returned.
        String bucketIdsString = "-1";
        if (cursor != null && cursor.moveToNext()) {
            bucketIdsString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            DebugLog.logDebug(TAG, bucketIdsString);
        }
        if (cursor != null) {
            cursor.close();
        }
        return bucketIdsString;
    }

    public static boolean isValidName(String pathName) {
        return false;
    }

    // Last modified, newest first
    public static List listFilesByAge() {
        File scanDir = new File(sogouDownloadDir);
        List<File> results = new ArrayList<File>();
        if (scanDir.exists()) {
            File[] files = scanDir.listFiles();
            // listFiles returns null when the path is not a readable directory, so an empty list
            // is returned instead.
            if (files == null) {
                return results;
            }
            // This comparator also orders newest first, as the comment above says.
            Arrays.sort(files, new OldestFirstComparator());
            // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
            // remove items; only the missing-directory case returns a growable ArrayList.
            results = Arrays.asList(files);
        }
        return results;
    }

    public static ArrayList listWallpapers() {
        File scanDir = new File(sogouDownloadDir);
        ArrayList items = new ArrayList();
        if (scanDir.exists()) {
            File[] files = scanDir.listFiles();
            if (files == null) {
                return items;
            }
            Arrays.sort(files, new NewestFirstComparator());
            // Every entry, subdirectories included, becomes an ImageItem whose local path is the
            // directory plus the entry name.
            for (File file : files) {
                ImageItem item = new ImageItem();
                item.setFileName(file.getName());
                item.setLocalPath(sogouDownloadDir + "/" + file.getName());
                DebugLog.logDebug(TAG, file.getName() + "; " + item.getLocalPath());
                items.add(item);
            }
        }
        return items;
    }
}
