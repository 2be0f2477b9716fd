/*
 * Hands a local JPEG to one specific gallery lock-screen activity through an ACTION_ATTACH_DATA
 * intent wrapped in a chooser. isGalleryAvailable builds the same explicit intent and asks the
 * PackageManager whether any activity resolves it. WallpaperSetterChooser uses that answer before
 * it constructs this setter with the activity that launches the chooser.
 */
package com.evrovan.wallpaper.datumgr.setter;

import com.evrovan.wallpaper.WallpaperApplication;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.evrovan.wallpaper.StringResources;

import java.io.File;
import java.util.List;

public class GalleryLockSetter implements WallpaperSetter {
	private Activity activity;

	public GalleryLockSetter(Activity activity) {
		this.activity = activity;
	}

	public static boolean isGalleryAvailable(Activity activity) {
		PackageManager packageManager = null;
		// If WallpaperApplication.getAppContext() throws NullPointerException, the given activity
		// supplies the PackageManager.
		try {
			packageManager = WallpaperApplication.getAppContext().getPackageManager();
		} catch (NullPointerException e) {
			packageManager = activity.getPackageManager();
		}
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		// The intent names both package and class, so the query below matches only if that exact
		// activity exists and accepts this data and type.
		intent.setClassName("com.sec.android.gallery3d",
				"com.sec.android.gallery3d.app.LockScreen");
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"test.jpg")), "image/jpeg");
		intent.putExtra("mimeType", "image/jpeg");
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return infos.size() > 0;
	}

	@Override
	public void setWallpaper(Handler handler, WallpaperRequest req) {
		try {
			Uri uri = Uri.fromFile(new File(req.path));
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setClassName("com.sec.android.gallery3d",
					"com.sec.android.gallery3d.app.LockScreen");
			intent.setDataAndType(uri, "image/jpeg");
			intent.putExtra("mimeType", "image/jpeg");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The handler is not used here: the outcome is left to the activity the user picks,
			// and a failure to start it is only printed.
			activity.startActivity(Intent.createChooser(intent,
					activity.getString(StringResources.please_choose)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
