package com.evrovan.wallpaper.net;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evrovan.wallpaper.WallpaperApplication;

/**
 * The app's version and the new version's package for the self-update dialog: the apk url is
 * the one last announced (setApkUrl); the file is saved as getApkFileName().
 */
public class AppConfig {
	private static final AppConfig instance = new AppConfig();
	private String apkUrl = "";

	public static AppConfig getInstance() {
		return instance;
	}

	public String getVersionName() {
		Context context = WallpaperApplication.getAppContext();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getDownloadUrl() {
		return apkUrl;
	}

	public String getApkFileName() {
		return "wallpaper_" + getVersionName() + ".apk";
	}
}
