/*
 * Reads and writes the platform media store's image table. getSystemAlbums folds images into one
 * entry per folder bucket with a count and a cover path, and getAlbumImages lists one bucket's
 * images; TagLoadTask uses the first for album tags. insertImageToMediaStore and
 * removeFromMediaStore keep the store's rows for one file in line with that file, matching on both
 * title and absolute path.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemAlbumDao {

    private static final String TAG = SystemAlbumDao.class.getSimpleName();

    /**
     * Returns an empty list for a null context or a null cursor; otherwise it holds one
     * WallpaperItem per bucket, with two fixed folder names left out.
     */
    public static List<WallpaperItem> getSystemAlbums(Context context) {

        List<WallpaperItem> albums = new ArrayList<WallpaperItem>();

        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            // 借助选择条件拼出 GROUP BY，按相册分组并统计每个相册的图片数
            Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, " count(" + MediaStore.Images.ImageColumns.BUCKET_ID + ") as si"
        }, " 0==0)  GROUP BY ("
                + MediaStore.Images.ImageColumns.BUCKET_ID,
                    null, null);
            // Because of the grouping each row is one bucket, si is its image count, and DATA
            // comes from one image in that bucket, used as the album cover.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WallpaperItem album = new WallpaperItem();
                    String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    // The WallpaperItem fields are reused here: path carries the bucket id that
                    // getAlbumImages takes, and source carries the image count.
                    album.setPath(bucket_id);
                    album.setName(bucket_name);
                    album.setUrl("file://"
                            + cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                    album.setSource(Integer.valueOf(cursor.getString(cursor.getColumnIndex("si"))));
                    DebugLog.logDebug(TAG,
                            bucket_name + "(" + cursor.getString(cursor.getColumnIndex("si")) + ")");
                    // The name check runs after logging, so skipped folders still appear in the
                    // debug log.
                    if (album.getName().equals("Sogou-Wallpaper") || album.getName().equals("Wallpaper")) {
                        continue;
                    }
                    albums.add(album);
                }
                cursor.close();
            }
        }
        return albums;
    }

    /**
     * Returns the title and file path of every image in the given bucket, newest added first, or
     * an empty list when the cursor is null.
     */
    public static List<ImageItem> getAlbumImages(Context context, String bucket_id) {

        List<ImageItem> dataList = new ArrayList<ImageItem>();
        ContentResolver resultResolver = context.getContentResolver();
        Cursor cursor = resultResolver.query(Media.EXTERNAL_CONTENT_URI, new String[] {
                ImageColumns._ID, ImageColumns.TITLE, ImageColumns.DATA,
                ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.BUCKET_ID
        }, ImageColumns.BUCKET_ID + "=?", new String[] {
            bucket_id
        }, ImageColumns.DATE_ADDED + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setName(cursor.getString(cursor.getColumnIndex(ImageColumns.TITLE)));
                item.setPath(cursor.getString(cursor.getColumnIndex(ImageColumns.DATA)));
                dataList.add(item);
            }
            DebugLog.logError(TAG, "Get fix sysytem album image list successfully!");
            cursor.close();
        }
        return dataList;
    }

    /**
     * Makes the media store hold exactly one row for this file's title and path: no row inserts
     * one, one row leaves it alone, more rows keep the first and delete the rest. With three
     * matching rows, for example, the loop deletes two. A null cursor inserts without checking.
     */
    public static void insertImageToMediaStore(Context context, File file) {
        if (file != null) {
            ContentResolver resolver = context.getContentResolver();

            String fileName = ImageFileUtils.getFileNameWithoutExtension(file);
            String filePath = file.getAbsolutePath();

            Cursor dbCursor = resolver.query(Media.EXTERNAL_CONTENT_URI, new String[] {
                    ImageColumns._ID, ImageColumns.TITLE, ImageColumns.DATA
            }, ImageColumns.TITLE + "=? and " + ImageColumns.DATA + "=?", new String[] {
                    fileName, filePath
            }, null);
            if (dbCursor != null) {
                if (dbCursor.getCount() == 0) {
                    resolver.insert(Media.EXTERNAL_CONTENT_URI, buildImageValues(context, file));
                } else if (dbCursor.getCount() != 1) {
                    // This first move passes over the row that is kept, so the loop below starts
                    // at the second.
                    dbCursor.moveToNext();
                    while (dbCursor.moveToNext()) {
                        // remove old
                        String deleteId = dbCursor.getString(dbCursor.getColumnIndex(ImageColumns._ID));
                        resolver.delete(Media.EXTERNAL_CONTENT_URI, ImageColumns._ID + "=?",
                                new String[] {
                                    deleteId
                                });
                    }
                }

                dbCursor.close();

            } else {
                resolver.insert(Media.EXTERNAL_CONTENT_URI, buildImageValues(context, file));
            }
        }
    }

    /**
     * Deletes every media store row matching the file's title and absolute path, one _ID at a
     * time; a null file does nothing.
     */
    public static void removeFromMediaStore(Context context, File file) {
        if (file != null) {
            ContentResolver resolver = context.getContentResolver();

            String fileName = ImageFileUtils.getFileNameWithoutExtension(file);
            String filePath = file.getAbsolutePath();

            Cursor dbCursor = resolver.query(Media.EXTERNAL_CONTENT_URI, new String[] {
                    ImageColumns._ID, ImageColumns.TITLE, ImageColumns.DATA
            }, ImageColumns.TITLE + "=? and " + ImageColumns.DATA + "=?", new String[] {
                    fileName, filePath
            }, null);

            if (dbCursor != null) {
                if (dbCursor.getCount() != 0) {
                    while (dbCursor.moveToNext()) {
                        String deleteId = dbCursor.getString(dbCursor.getColumnIndex(ImageColumns._ID));
                        resolver.delete(Media.EXTERNAL_CONTENT_URI, ImageColumns._ID + "=?",
                                new String[] {
                                    deleteId
                                });
                    }
                }
                dbCursor.close();
            }
        }
    }

    /**
     * Builds the row for a new entry: the title is the file name without extension, the date taken
     * is the current time, the size is the file's current length, and every file is recorded as
     * image/jpeg.
     */
    private static ContentValues buildImageValues(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(ImageColumns.TITLE, ImageFileUtils.getFileNameWithoutExtension(file));
        values.put(ImageColumns.DESCRIPTION, "sogou_wp");
        values.put(ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(ImageColumns.DISPLAY_NAME, file.getName());
        values.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(ImageColumns.DATA, file.getAbsolutePath());
        values.put(ImageColumns.SIZE, file.length());
        return values;
    }
}
