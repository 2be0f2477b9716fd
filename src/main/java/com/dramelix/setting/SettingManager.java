/*
 * Keeps the app's settings in one private SharedPreferences file and hands them out through one
 * shared instance. Getters read a key and fall back to a default when it is absent. Setters stage
 * the value on one shared Editor and flush it, mostly with apply(). Some keys are constants in
 * this class and others are string resources, looked up through the stored Context on every call.
 * Several switch setters first report the change to DrameLixApp.onSettingChanged with a numeric
 * code. getFirstInstallFrom and getRandomId create their value on first read and store it.
 */
package com.dramelix.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.util.LogUtil;

public class SettingManager {

	// 全局
	private static final String Setting_First_Boot_For_Alive = "Setting_First_Boot_For_Alive";
	private static final String Setting_App_Active_Alive = "Setting_App_Active_Alive";
	private static final String Ver_Click_Count = "Ver_Click_Count";
	private static final String Setting_Menu_Click_Time = "Setting_Menu_Click_Time";
	private static final String Setting_Menu_Item_Click_Time = "Setting_Menu_Item_Click_Time";
	private static final String Setting_Need_Send_Public_Data = "Setting_Need_Send_Public_Data";
	private static final String Setting_Need_Send_Public_Ad = "Setting_Need_Send_Public_Ad";
	private static final String Setting_New_Spam_Time = "Setting_New_Spam_Time";
	private static final String Setting_Need_Copy_Core_Db = "Setting_Need_Copy_Core_Db";

	/**
	 * Read with a default of true, so isV101Boot() reports true until setV101Boot(false) has been
	 * stored.
	 */
	private static final String Setting_V101Boot = "Setting_V101Boot";
	private static final String Setting_ShowRedDot_General = "Setting_ShowRedDot_General";
	private static final String Setting_ShowRedDot_NewFunctionIntro = "Setting_ShowRedDot_NewFunctionIntro";

	private SharedPreferences prefs;
	/**
	 * Made once in the constructor and reused by every setter, so anything staged on it is flushed
	 * by whichever apply() or commit() runs next.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * This is the Context passed to the first getInstance call, and the singleton keeps it for the
	 * rest of the process.
	 */
	private Context context;

	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static SettingManager instance;
	
	//-------默认值-------
	private final boolean soundDefault = true;
	private final boolean vibrationDefault = true;
	private final boolean alertDefault = true;
	private final boolean alertScreenOffDefault = false;
	private final boolean statusBarDefault = true;
	private final boolean spamSmsDefault = false;	//垃圾短信拦截，默认关闭
	private final boolean spamNotificationDefault = true;	//垃圾短信通知，默认打开
	private final String redDotGeneralKey = "Setting_ShowRedDot_General";

	private SettingManager(Context c) {
		context = c;
		// Mode 0 is Context.MODE_PRIVATE; the file name comes from a string resource.
		prefs = context.getSharedPreferences(
				context.getString(R.string.settingPrefGeneralKey), 0);
		editor = prefs.edit();
	}

	/**
	 * Returns "no-channel" only when the package lookup throws. Otherwise it returns the
	 * UMENG_CHANNEL meta-data entry, which Bundle.getString gives as null when the entry is
	 * missing.
	 */
	private String getUmengChannel() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

		}
		String channel = "no-channel";
		if (appInfo != null) {
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		}

		return channel;
	}

	/**
	 * Synchronized so concurrent first calls build one instance; after that the Context argument
	 * is ignored.
	 */
	public synchronized static SettingManager getInstance(Context c) {
		if (instance == null) {
			instance = new SettingManager(c);
		}
		return instance;
	}

	public long getMenuClickTime() {
		return prefs.getLong(Setting_Menu_Click_Time, 0);

	}

	public void setMenuClickTime(long time) {
		editor.putLong(Setting_Menu_Click_Time, time);
		editor.apply();
	}

	/**
	 * The first call stores the channel, and later calls return the stored value even if the
	 * manifest changes. If the channel is null, putString with null removes the key, so the lookup
	 * runs again on the next call.
	 */
	public String getFirstInstallFrom() {
		String from = prefs.getString(
				context.getString(R.string.pref_first_install_fr), null);
		if (from == null) {
			from = getUmengChannel();

			editor.putString(
					context.getString(R.string.pref_first_install_fr), from);
			editor.apply();
		}
		return from;
	}

	/* 存储 --> 获取搜索关键字 */
	public String getSearchKey() {
		// The preference key is a string resource, not one of the constants above.
		String strKey = context.getString(R.string.settingPref_SearvhKey);
		String searchKey = prefs.getString(strKey, null);
		return searchKey;
	}

	/* 存储 --> 存储搜索关键字 */
	public void setSearchKey(String searchKey) {
		String strKey = context.getString(R.string.settingPref_SearvhKey);
		editor.putString(strKey, searchKey);
		editor.apply();
	}

	/* 获取版本名 */
	public String getVersionName() {
		// Stays null when the package lookup throws.
		String versionName = null;
		try {

			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}

	/* 获取版本通道 */
	public String getFirstInstallChannel() {
		// Same result as getFirstInstallFrom, including its store-on-first-read side effect.
		return getFirstInstallFrom();
	}

	public boolean getMsgSoundSwitch() {
		String strKey = context.getString(R.string.settingPref_msgSoundSwitcher);
		
		return prefs.getBoolean(strKey, soundDefault);
	}

	public boolean isFirstBootForAlive() {
		// Writes a log line on every call, including the first.
		LogUtil.log("SettingManager", "isFirstBootForAlive");

		// Defaults to true, so this reports a first boot until setFirstBootForAlive(false) is
		// stored.
		return prefs.getBoolean(Setting_First_Boot_For_Alive, true);
	}

	public int getAppActiveAlive() {
		return prefs.getInt(Setting_App_Active_Alive, 0);

	}

	public int getVerClickCount() {
		return prefs.getInt(Ver_Click_Count, 0);

	}

	public long getMenuItemClickTime() {
		return prefs.getLong(Setting_Menu_Item_Click_Time, 0);

	}

	public void setVerClickCount(int value) {
		editor.putInt(Ver_Click_Count, value);
		editor.apply();
	}

	public int getVersionCode() {
		// Returned as -1 when the package lookup throws.
		int versionCode = -1;
		try {

			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionCode;
	}

	public boolean getMsgVibrationSwitch() {
		String strKey = context.getString(R.string.settingPref_msgVibrationSwitcher);
		
		return prefs.getBoolean(strKey, vibrationDefault);
	}

	public boolean getMsgAlertSwitch() {
		String strKey = context.getString(R.string.settingPref_msgAlertSwitcher);
		
		return prefs.getBoolean(strKey, alertDefault);
	}

	public boolean getMsgAlertSwitchScreenOff() {
		String strKey = context.getString(R.string.settingPref_msgAlertSwitcher_screenOff);
		
		return prefs.getBoolean(strKey, alertScreenOffDefault);
	}

	public boolean getMsgStatusBarNotification() {
		String strKey = context.getString(R.string.settingPref_msgStatusBarNotificationSwitcher);
		
		return prefs
				.getBoolean(strKey, statusBarDefault);
	}

	public void setMsgAlertSwitch(boolean isOpen) {

		// The listener is notified before the value is stored, so a getMsgAlertSwitch() call made
		// inside onSettingChanged still sees the previous value. Code 100 identifies this switch.
		DrameLixApp.getInstance().onSettingChanged(100, isOpen);

		String strKey = context.getString(R.string.settingPref_msgAlertSwitcher);
		editor.putBoolean(strKey, isOpen);
		editor.apply();
	}

	public void setMsgStatusBarNotification(boolean isOpen) {

		// Code 102, again sent before the new value is written.
		DrameLixApp.getInstance().onSettingChanged(102, isOpen);

		String strKey = context
				.getString(R.string.settingPref_msgStatusBarNotificationSwitcher);
		editor.putBoolean(strKey, isOpen);
		editor.apply();
	}

	/**
	 * Maps true to 1 and false to 0 for the stats string.
	 */
	private int boolToInt(boolean value) {
		int ret = 0;
		if (value)
			ret = 1;

		return ret;
	}

	/**
	 * Builds a query fragment from five switches in a fixed a2..a6 order, with no leading or
	 * trailing '&'. With every key at its default the result is "a2=1&a3=1&a4=1&a5=0&a6=1",
	 * because only the screen-off alert defaults to false.
	 */
	public String buildStatsParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("a2=").append(boolToInt(getMsgSoundSwitch()))
				.append("&");
		builder.append("a3=").append(boolToInt(getMsgVibrationSwitch()))
				.append("&");
		builder.append("a4=").append(boolToInt(getMsgAlertSwitch())).append(
				"&");
		builder.append("a5=").append(boolToInt(getMsgAlertSwitchScreenOff()))
				.append("&");
		builder.append("a6=").append(
				boolToInt(getMsgStatusBarNotification()));
		return builder.toString();
	}

	public void setFirstBootForAlive(boolean value) {
		editor.putBoolean(Setting_First_Boot_For_Alive, value);
		editor.apply();
	}

	public void setAppActiveAlive(int value) {
		editor.putInt(Setting_App_Active_Alive, value);
		editor.apply();
	}

	/**
	 * Writes the same key as setAppActiveAlive, in the same way.
	 */
	public void setAppActiveAliveValue(int value) {
		editor.putInt(Setting_App_Active_Alive, value);
		editor.apply();
	}

	public void setMenuItemClickTime(long value) {
		editor.putLong(Setting_Menu_Item_Click_Time, value);
		editor.apply();
	}

	/**
	 * Stored as a long, with 0 when unset.
	 */
	public long getNeedSendPublicData() {
		return prefs.getLong(Setting_Need_Send_Public_Data, 0);
	}

	public long getNeedSendPublicAd() {
		return prefs.getLong(Setting_Need_Send_Public_Ad, 0);
	}

	public void setNeedSendPublicData(long value) {
		editor.putLong(Setting_Need_Send_Public_Data, value);
		editor.apply();
	}

	public void setNeedSendPublicAd(long value) {
		editor.putLong(Setting_Need_Send_Public_Ad, value);
		editor.apply();
	}

	public long getNewSpamTime() {
		return prefs.getLong(Setting_New_Spam_Time, 0);
	}

	public void setNewSpamTime(long value) {
		editor.putLong(Setting_New_Spam_Time, value);
		editor.apply();
	}

	public void setV101Boot(boolean value) {
		editor.putBoolean(Setting_V101Boot, value);
		editor.apply();
	}

	public boolean isV101Boot() {
		// Defaults to true until false is stored.
		return prefs.getBoolean(Setting_V101Boot, true);
	}

	public void setNeedCopyCoreDb(boolean value) {
		editor.putBoolean(Setting_Need_Copy_Core_Db, value);
		// commit() writes synchronously, so the flag is on disk before this returns. It also
		// flushes any other edits still pending on the shared editor.
		editor.commit();
	}

	public boolean isNeedCopyCoreDb() {
		// Defaults to true, so a fresh install reports that the core database needs copying.
		return prefs.getBoolean(Setting_Need_Copy_Core_Db, true);
	}

	public boolean isShowRedDotGeneral() {
		return prefs.getBoolean(Setting_ShowRedDot_General, true);
	}

	public void setShowRedDotGeneral(boolean value) {
		editor.putBoolean(Setting_ShowRedDot_General, value);
		editor.apply();
	}

	/**
	 * Same key and effect as setShowRedDotGeneral.
	 */
	public void setShowRedDotGeneralValue(boolean value) {
		editor.putBoolean(Setting_ShowRedDot_General, value);
		editor.apply();
	}

	public boolean isShowRedDotNewFunctionIntro() {
		// Defaults to true until false is stored.
		return prefs.getBoolean(Setting_ShowRedDot_NewFunctionIntro, true);
	}

	public void setShowRedDotNewFunctionIntro(boolean value) {
		editor.putBoolean(Setting_ShowRedDot_NewFunctionIntro, value);
		editor.apply();
	}

	public void setShowRedDotNewFunctionIntroValue(boolean value) {
		editor.putBoolean(Setting_ShowRedDot_NewFunctionIntro, value);
		editor.apply();
	}

	/** 垃圾短信拦截 */
	public boolean getSpamSms() {
		String strKey = context.getString(R.string.settingPref_spamSms);
		return prefs.getBoolean(strKey, spamSmsDefault);
	}

	public void setSpamSms(boolean isOpen) {

		// Code 103 is sent before the new value is stored.
		DrameLixApp.getInstance().onSettingChanged(103, isOpen);

		String strKey = context.getString(R.string.settingPref_spamSms);
		editor.putBoolean(strKey, isOpen);
		editor.apply();
	}

	/** 垃圾短信通知 */
	public boolean getSpamNotification() {
		String strKey = context.getString(R.string.settingPref_spamNotification);
		return prefs.getBoolean(strKey, spamNotificationDefault);
	}

	public void setSpamNotification(boolean isOpen) {

		// Code 104 is sent before the new value is stored.
		DrameLixApp.getInstance().onSettingChanged(104, isOpen);

		String strKey = context.getString(R.string.settingPref_spamNotification);
		editor.putBoolean(strKey, isOpen);
		editor.apply();
	}

	/** 垃圾短信弹窗 */
	public boolean getSpamNotifyPop() {
		String strKey = context.getString(R.string.settingPref_spamNotifyPop);
		return prefs.getBoolean(strKey, false);
	}

	/**
	 * Unlike the other spam setters, this one stores the value without calling onSettingChanged.
	 */
	public void setSpamNotifyPop(boolean isOpen) {

		String strKey = context.getString(R.string.settingPref_spamNotifyPop);
		editor.putBoolean(strKey, isOpen);
		editor.apply();
	}

	/** 垃圾电话提示音 */
	public boolean getSpamCallSound() {
		String strKey = context.getString(R.string.settingPref_spamCallSound);
		// Defaults to true, as do the shake and light switches below.
		return prefs.getBoolean(strKey, true);
	}

	public void setSpamCallSound(boolean isOpen) {
		// Codes 107, 108 and 109 tag the spam-call sound, shake and light switches in turn.
		DrameLixApp.getInstance().onSettingChanged(107, isOpen);
		String strKey = context.getString(R.string.settingPref_spamCallSound);
		editor.putBoolean(strKey, isOpen);
		editor.apply();
	}

	/** 垃圾电话震动 */
	public boolean getSpamCallShake() {
		String strKey = context.getString(R.string.settingPref_spamCallShake);
		return prefs.getBoolean(strKey, true);
	}
	
	public void setSpamCallShake(boolean isOpen) {
		DrameLixApp.getInstance().onSettingChanged(108, isOpen);
		String strKey = context.getString(R.string.settingPref_spamCallShake);
		editor.putBoolean(strKey, isOpen);
		editor.apply();
	}

	/** 垃圾电话闪光 */
	public boolean getSpamCallLight() {
		String strKey = context.getString(R.string.settingPref_spamCallLight);
		return prefs.getBoolean(strKey, true);
	}

	public void setSpamCallLight(boolean isOpen) {
		DrameLixApp.getInstance().onSettingChanged(109, isOpen);
		String strKey = context.getString(R.string.settingPref_spamCallLight);
		editor.putBoolean(strKey, isOpen);
		editor.apply();
	}
	
	
	public void setSpamDeleteTime(int time) {
		// Passes the int time with code 110 rather than a boolean.
		DrameLixApp.getInstance().onSettingChanged(110, time);
		String strKey = context.getString(R.string.settingPref_spamDeleteTim);
		editor.putInt(strKey, time);
		editor.apply();
	}

	public int getSpamDeleteTime() {
		String strKey = context.getString(R.string.settingPref_spamDeleteTim);
		// Returns 0 when no value has been saved.
		return prefs.getInt(strKey, 0);
	}
	
	public void setRandomId(String random) {
		String strKey = context.getString(R.string.pref_random_id);
		editor.putString(strKey, random);
		editor.apply();
	}

	/**
	 * On the first call it builds an id from the current milliseconds plus a random number from 0
	 * to 9999, without zero padding, and stores it. For example, time 1234567890123 and r 42 give
	 * "123456789012342", so ids can differ in length.
	 */
	public String getRandomId(){
		String strKey = context.getString(R.string.pref_random_id);
		String random = prefs.getString(strKey, null);
		if(random == null){
			long time = System.currentTimeMillis();
			// Math.random() is below 1.0, so after the multiply and int cast r lies from 0 to
			// 9999.
			int r = (int)(Math.random() * 1000 * 10);
			random = time + "" + r;
			setRandomId(random);
		}
		return  random;
	}

	/* 服务号推荐群操作修改时间 */
	public long getServiceGroupOpsTime() {
		String strKey = context.getString(R.string.settingPref_serviceGroupOpsTime);
		// 0 means no time has been recorded yet.
		return prefs.getLong(strKey, 0);
	}

	public void setServiceGroupOpsTime(long time) {
		String strKey = context.getString(R.string.settingPref_serviceGroupOpsTime);
		editor.putLong(strKey, time);
		editor.apply();
	}

	/* 服务号 公共数据key */
	public long getPublicVersion() {
		// Stored as a long with 0 when unset, though the setter's parameter is named time.
		String strKey = context.getString(R.string.settingPref_publicVersion);
		return prefs.getLong(strKey, 0);
	}

	public void setPublicVersion(long time) {
		String strKey = context.getString(R.string.settingPref_publicVersion);
		editor.putLong(strKey, time);
		editor.apply();
	}

	/* static face image version */
	public int getFaceImageVersion() {
		String strKey = context.getString(R.string.settingPref_faceImageVersion);
		return prefs.getInt(strKey, 0);
	}

	/**
	 * The parameter is named time, but it is stored as the int face-image version.
	 */
	public void setFaceImageVersion(int time) {
		String strKey = context.getString(R.string.settingPref_faceImageVersion);
		editor.putInt(strKey, time);
		editor.apply();
	}

	public long getFaceImageTime() {
		// Kept apart from the version above; both default to 0.
		String strKey = context.getString(R.string.settingPref_faceImageTime);
		return prefs.getLong(strKey, 0);
	}

	public void setFaceImageTime(long time) {
		String strKey = context.getString(R.string.settingPref_faceImageTime);
		editor.putLong(strKey, time);
		editor.apply();
	}

	/* 广告数据 key */
	public long getAdDataVersion() {
		// Stored as a long, with 0 when no version has been saved.
		String strKey = context.getString(R.string.settingPref_AdDataVersion);
		return prefs.getLong(strKey, 0);
	}

	public void setAdDataVersion(long version) {
		String strKey = context.getString(R.string.settingPref_AdDataVersion);
		editor.putLong(strKey, version);
		editor.apply();
	}
}
