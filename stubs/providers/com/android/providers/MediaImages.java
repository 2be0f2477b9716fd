/*
 * Stand-in for the device's media provider (content://media), which Robolectric does not have:
 * the images of the external volume only (content://media/external/images/media and its rows).
 * It is used by the tests alone (pom.xml adds stubs/providers to the test sources only).
 * One in-memory SQLite table "images" with the platform's column names. Like the platform's
 * provider it builds its SQL as one line, "SELECT <projection> FROM images WHERE (<the row's
 * condition>) AND (<selection>) ORDER BY <sort>", so a selection that closes the parenthesis and
 * groups (" 0==0)  GROUP BY (bucket_id") runs as on a phone. A new row's file is written under
 * the external storage's Pictures folder; _data, the bucket (its folder) and the title follow the
 * file's path as the platform's scanner sets them. MediaImages.install() registers it.
 */
package com.android.providers;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

public class MediaImages extends ContentProvider {
	private SQLiteDatabase db;

	/** Makes the provider and registers it for content://media. */
	public static MediaImages install() {
		MediaImages provider = new MediaImages();
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		provider.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
		return provider;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
				+ " title TEXT, description TEXT, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT,"
				+ " date_added INTEGER, date_modified INTEGER, is_pending INTEGER DEFAULT 0)");
		return true;
	}

	/** The file and its folder decide _data, title and the bucket, as the media scanner does. */
	private static void describeFile(ContentValues values, File file) {
		values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
		String name = file.getName();
		values.put(MediaStore.Images.ImageColumns.TITLE,
				name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
		File dir = file.getParentFile();
		values.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
		values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, dir.getName());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		File file;
		if (row.containsKey(MediaStore.Images.ImageColumns.DATA)) {
			file = new File(row.getAsString(MediaStore.Images.ImageColumns.DATA));
		} else {
			// the platform turns characters a file name can't hold into '_'
			String name = String.valueOf(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
					.replaceAll("[/\\\\:*?\"<>|]", "_");
			File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			file = new File(dir, name + "_" + System.nanoTime() + ".jpg");
		}
		describeFile(row, file);
		if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
			row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
		}
		long id = db.insert("images", null, row);
		return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	private static String where(Uri uri, String selection) {
		String row = isRow(uri) ? "_id=" + ContentUris.parseId(uri) : "1";
		return TextUtils.isEmpty(selection) ? row : "(" + row + ") AND (" + selection + ")";
	}

	private static boolean isRow(Uri uri) {
		return TextUtils.isDigitsOnly(uri.getLastPathSegment());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String columns = projection == null ? "*" : TextUtils.join(", ", projection);
		String sql = "SELECT " + columns + " FROM images WHERE " + where(uri, selection)
				+ (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
		return db.rawQuery(sql, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("images", values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("images", where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			c.close();
		}
	}
}
