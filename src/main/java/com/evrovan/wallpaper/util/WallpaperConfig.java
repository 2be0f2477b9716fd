package com.evrovan.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovan.wallpaper.WallpaperApplication;

/**
 * The wallpaper module's settings, kept in the SharedPreferences file "wallpaper_config".
 * getInstance() uses the module's context holder (WallpaperApplication.getAppContext()).
 */
public class WallpaperConfig {

	private static WallpaperConfig instance;

	private final SharedPreferences prefs;

	private WallpaperConfig(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("wallpaper_config", Context.MODE_PRIVATE);
	}

	public static synchronized WallpaperConfig getInstance(Context context) {
		if (instance == null) {
			instance = new WallpaperConfig(context != null ? context : WallpaperApplication.getAppContext());
		}
		return instance;
	}

	public static WallpaperConfig getInstance() {
		return getInstance(null);
	}

	/** The storage root the wallpaper folders live under; empty until WallpaperMigrator.chooseStorageDir picks one. */
	public String getImagePath() {
		return prefs.getString("imagePath", "");
	}

	public void setImagePath(String value) {
		prefs.edit().putString("imagePath", value).commit();
	}

	public String getClientId() {
		return prefs.getString("clientId", "");
	}

	public void setClientId(String value) {
		prefs.edit().putString("clientId", value).commit();
	}

	public Boolean getClientIdBound() {
		return Boolean.valueOf(prefs.getBoolean("clientIdBound", false));
	}

	public void setClientIdBound(Boolean value) {
		prefs.edit().putBoolean("clientIdBound", value).commit();
	}

	public boolean getBindPushService() {
		return prefs.getBoolean("bindPushService", false);
	}

	public void setBindPushService(boolean value) {
		prefs.edit().putBoolean("bindPushService", value).commit();
	}

	public boolean getPushSwitch() {
		return prefs.getBoolean("pushSwitch", true);
	}

	public void setPushSwitch(boolean value) {
		prefs.edit().putBoolean("pushSwitch", value).commit();
	}

	public boolean isShake() {
		return prefs.getBoolean("shake", false);
	}

	public void setShake(boolean value) {
		prefs.edit().putBoolean("shake", value).commit();
	}

	public float getShakeAccuracy() {
		return prefs.getFloat("shakeAccuracy", 1.5f);
	}

	public void setShakeAccuracy(float value) {
		prefs.edit().putFloat("shakeAccuracy", value).commit();
	}

	public boolean getDesktopEnabled() {
		return prefs.getBoolean("desktopEnabled", false);
	}

	public void setDesktopEnabled(boolean value) {
		prefs.edit().putBoolean("desktopEnabled", value).commit();
	}

	public String getSinaAccessToken() {
		return prefs.getString("sinaAccessToken", "");
	}

	public void setSinaAccessToken(String value) {
		prefs.edit().putString("sinaAccessToken", value).commit();
	}

	public String getSinaExpiresIn() {
		return prefs.getString("sinaExpiresIn", "");
	}

	public void setSinaExpiresIn(String value) {
		prefs.edit().putString("sinaExpiresIn", value).commit();
	}

	public String getSinaNick() {
		return prefs.getString("sinaNick", "");
	}

	public void setSinaNick(String value) {
		prefs.edit().putString("sinaNick", value).commit();
	}

	public long getWelImgData() {
		return prefs.getLong("welImgData", 0L);
	}

	public void setWelImgData(long value) {
		prefs.edit().putLong("welImgData", value).commit();
	}

	public int getWelImgIndex() {
		return prefs.getInt("welImgIndex", 0);
	}

	public void setWelImgIndex(int value) {
		prefs.edit().putInt("welImgIndex", value).commit();
	}

	public float getWelOffset() {
		return prefs.getFloat("welOffset", 0.5f);
	}

	public void setWelOffset(float value) {
		prefs.edit().putFloat("welOffset", value).commit();
	}

	public String getUrlActivity() {
		return prefs.getString("urlActivity", "");
	}

	public void setUrlActivity(String value) {
		prefs.edit().putString("urlActivity", value).commit();
	}

	public boolean getIsOpenActivity() {
		return prefs.getBoolean("isOpenActivity", false);
	}

	public void setIsOpenActivity(boolean value) {
		prefs.edit().putBoolean("isOpenActivity", value).commit();
	}

	public int getFeedbackNotificationId() {
		return prefs.getInt("feedbackNotificationId", 0);
	}

	public void setFeedbackNotificationId(int value) {
		prefs.edit().putInt("feedbackNotificationId", value).commit();
	}

	public String getFeedBackContet() {
		return prefs.getString("feedBackContet", "");
	}

	public void setFeedBackContet(String value) {
		prefs.edit().putString("feedBackContet", value).commit();
	}

	public Boolean getHasNewFeedback() {
		return Boolean.valueOf(prefs.getBoolean("hasNewFeedback", false));
	}

	public void setHasNewFeedback(Boolean value) {
		prefs.edit().putBoolean("hasNewFeedback", value).commit();
	}

	public int getFlyCount() {
		return prefs.getInt("flyCount", 0);
	}

	public void setFlyCount(int value) {
		prefs.edit().putInt("flyCount", value).commit();
	}

	public int getFlyNotificationCount() {
		return prefs.getInt("flyNotificationCount", 0);
	}

	public void setFlyNotificationCount(int value) {
		prefs.edit().putInt("flyNotificationCount", value).commit();
	}

	public String getDefaultCateId12() {
		return prefs.getString("defaultCateId12", "");
	}

	public void setDefaultCateId12(String value) {
		prefs.edit().putString("defaultCateId12", value).commit();
	}

	/**
	 * The wallpaper list server ("http://host:port"); when set, the module's requests go to it
	 * instead of the hosts written in the code (BaseTask.httpGet). Empty: the written hosts.
	 */
	public String getServerUrl() {
		return prefs.getString("serverUrl", "");
	}

	public void setServerUrl(String value) {
		prefs.edit().putString("serverUrl", value).commit();
	}

	/** True only on the first call after installation. */
	public boolean consumeFirstLaunch() {
		boolean first = prefs.getBoolean("firstLaunch", true);
		if (first) {
			prefs.edit().putBoolean("firstLaunch", false).commit();
		}
		return first;
	}

	/** True until the first start of version 1.7 has run its migration. */
	public boolean is17FirstStart() {
		return prefs.getBoolean("17FirstStart", true);
	}

	public void set17FirstStart(boolean value) {
		prefs.edit().putBoolean("17FirstStart", value).commit();
	}

	/** The share guide is shown on the first three previews. */
	public boolean shouldShowGuide() {
		return prefs.getInt("guideCount", 0) < 3;
	}

	public void incrementGuideCount() {
		prefs.edit().putInt("guideCount", prefs.getInt("guideCount", 0) + 1).commit();
	}
}
