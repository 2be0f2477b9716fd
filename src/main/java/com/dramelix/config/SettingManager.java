/*
 * Persists app settings and bookkeeping values in one private SharedPreferences file, reached
 * through a lazily created singleton. Getters read a key and fall back to a fixed default when it
 * was never written. Setters stage the value on one shared Editor and apply it, and several switch
 * setters first forward the new value to DrameLixApp with a numeric code. Keys come either from
 * string resources or from literal strings. Two getters, for the install channel and a random id,
 * create and store their value on first read. toQueryString packs five message switches into a
 * query fragment.
 */
package com.dramelix.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.util.FileLogger;

public class SettingManager {

	/**
	 * Single shared instance, built by whichever of getInstance or getInstanceWithContext runs
	 * first; later calls return it and ignore any context they pass.
	 */
	private static SettingManager instance = null;

	private SharedPreferences prefs;
	/**
	 * Created once in the constructor and reused by every setter, each of which stages its key and
	 * then applies or commits it.
	 */
	private SharedPreferences.Editor editor;

	private Context context;

	/**
	 * Fallback defaults for the boolean getters when a key is unset; several getters share one
	 * constant, e.g. isSpamCallLight falls back to initialSwitchOne (true) and isSpamNotifyPop to
	 * initialSwitchFour (false).
	 */
	private final boolean initialSwitchOne = true;
	private final boolean initialSwitchTwo = true;
	private final boolean initialSwitchThree = true;
	private final boolean initialSwitchFour = false;
	private final boolean initialSwitchFive = true;
	private final boolean initialSwitchSix = false;
	private final boolean initialSwitchSeven = true;

	/**
	 * Opens the preferences file whose name comes from a string resource, in private mode; the
	 * context is kept to resolve resource keys and package info later.
	 */
	private SettingManager(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(
				this.context.getString(R.string.settingPrefGeneralKey),
				Context.MODE_PRIVATE);

		editor = prefs.edit();

	}
	
	private final String redDotKey = "Setting_ShowRedDot_General";
	
	/**
	 * Reads the channel string from the application's manifest meta-data; if the package lookup
	 * throws, the result is the literal "no-channel", and a missing meta-data key gives null from
	 * Bundle.getString.
	 */
	private String readChannelName() {
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (ai != null ? ai.metaData.getString("UMENG_CHANNEL")
				: "no-channel");
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; the application object
	 * serves as the context.
	 */
	public static synchronized SettingManager getInstance() {
		if (instance == null) {
			instance = new SettingManager(DrameLixApp.getInstance());
		}
		return instance;
	}
	
	/**
	 * Same lazy creation as getInstance, but the caller's context is used only when no instance
	 * exists yet.
	 */
	public static synchronized SettingManager getInstanceWithContext(Context context) {
		if (instance == null) {
			instance = new SettingManager(context);
		}
		return instance;
	}

	/**
	 * Maps a switch to 1 or 0 for toQueryString.
	 */
	private int toInt(boolean a) {
		return a ? 1 : 0;
	}

	public long getServiceGroupOpsTime() {
		String key = context.getString(R.string.settingPref_serviceGroupOpsTime);
		return this.prefs.getLong(key, 0);
	}

	/**
	 * Delegates to getFirstInstallChannel, so the first call may also store the channel.
	 */
	public String getInstallChannel() {
		return getFirstInstallChannel();
	}

	public int getVerClickCount() {
		return this.prefs.getInt("Ver_Click_Count", 0);
	}

	public int getFestivalEggRunning() {
		return this.prefs.getInt("Festival_Egg_Running", 0);
	}

	public int getAppActiveAlive() {
		return this.prefs.getInt("Setting_App_Active_Alive", 0);
	}

	public long getPublicVersion() {
		String key = context.getString(R.string.settingPref_publicVersion);
		return this.prefs.getLong(key, 0);
	}

	public int getFaceImageVersion() {
		String key = context.getString(R.string.settingPref_faceImageVersion);
		return this.prefs.getInt(key, 0);
	}

	public long getNeedSendPublicData() {
		return this.prefs.getLong("Setting_Need_Send_Public_Data", 0);
	}

	public long getNeedSendPublicAd() {
		return this.prefs.getLong("Setting_Need_Send_Public_Ad", 0);
	}

	public long getFaceImageTime() {
		String key = context.getString(R.string.settingPref_faceImageTime);
		return this.prefs.getLong(key, 0);
	}

	public long getAdDataVersion() {
		String key = context.getString(R.string.settingPref_AdDataVersion);
		return this.prefs.getLong(key, 0);// 默认为0
	}

	public String getSearchKey() {
		String key = context.getString(R.string.settingPref_SearvhKey);
		// Returns null, not an empty string, when no search key has been stored.
		return this.prefs.getString(key, null);
	}

	public String getAnaDbVerName() {
		return this.prefs.getString("Pref_AnaDb_VerName_Download", "");
	}

	public long getAnaDbVerCode() {
		return this.prefs.getLong("Pref_AnaDb_VerCode_Download", 0);
	}

	public long getAnaDbRequestTime() {
		return this.prefs.getLong("Pref_AnaDb_RequestTime", 0);
	}

	public void setSpamDeleteTime(int time) {
		// The value is first forwarded to the application object under a numeric code, then
		// stored; the other switch setters that call sendSettingBool follow the same
		// forward-then-store order.
		DrameLixApp.getInstance().sendSettingInt(110, time);

		String key = context.getString(R.string.settingPref_spamDeleteTim);
		editor.putInt(key, time);
		editor.apply();
	}

	public void setNewSpamTime(long time) {
		editor.putLong("Setting_New_Spam_Time", time);
		editor.apply();
	}

	public void setRandomId(String id) {
		editor.putString(context.getString(R.string.pref_random_id), id);
		editor.apply();
	}

	public void setMsgAlertSwitcher(boolean a) {
		DrameLixApp.getInstance().sendSettingBool(100, a);

		String key = context.getString(R.string.settingPref_msgAlertSwitcher);
		editor.putBoolean(key, a);
		editor.apply();
	}

	/**
	 * Returns null if the package lookup fails.
	 */
	public String getVersionName() {
		String verName = null;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			verName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return verName;

	}

	public void setVerClickCount(int count) {
		editor.putInt("Ver_Click_Count", count);
		editor.apply();
	}

	public void setMenuClickTime(long time) {
		editor.putLong("Setting_Menu_Click_Time", time);
		editor.apply();
	}

	public void setSearchKey(String a) {
		String key = context.getString(R.string.settingPref_SearvhKey);
		editor.putString(key, a);
		editor.apply();
	}

	public void setMsgStatusBarNotificationSwitcher(boolean a) {
		DrameLixApp.getInstance().sendSettingBool(102, a);

		String key = context
				.getString(R.string.settingPref_msgStatusBarNotificationSwitcher);
		editor.putBoolean(key, a);
		editor.apply();
	}

	/**
	 * Falls back to -1 when the package lookup fails.
	 */
	public int getVersionCode() {
		int verCode = -1;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			verCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return verCode;
	}

	public void setFestivalEggRunning(int running) {
		editor.putInt("Festival_Egg_Running", running);
		editor.apply();
	}

	public void setMenuItemClickTime(long time) {
		editor.putLong("Setting_Menu_Item_Click_Time", time);
		editor.apply();
	}

	public void setAnaDbVerName(String name) {
		editor.putString("Pref_AnaDb_VerName_Download", name);
		editor.apply();
	}

	public void setSpamSms(boolean a) {
		DrameLixApp.getInstance().sendSettingBool(103, a);

		String key = context.getString(R.string.settingPref_spamSms);
		editor.putBoolean(key, a);
		editor.apply();
	}

	/**
	 * Once a channel is stored, later calls return it without reading the manifest again.
	 */
	public String getFirstInstallChannel() {
		String key = this.prefs.getString(context
				.getString(R.string.pref_first_install_fr), null);

		if (key == null) {

			key = readChannelName();
			editor.putString(
					context.getString(R.string.pref_first_install_fr), key);
			editor.apply();
		}

		return key;
	}

	public void setAppActiveAlive(int time) {
		editor.putInt("Setting_App_Active_Alive", time);
		editor.apply();
	}

	public void setServiceGroupOpsTime(long time) {
		String key = context.getString(R.string.settingPref_serviceGroupOpsTime);
		editor.putLong(key, time);
		editor.apply();
	}

	public void setSpamNotification(boolean a) {
		DrameLixApp.getInstance().sendSettingBool(104, a);

		String key = context.getString(R.string.settingPref_spamNotification);
		editor.putBoolean(key, a);
		editor.apply();
	}

	/**
	 * Builds an id on the first call from the current time in milliseconds followed by a random
	 * number, stores it, and returns the stored value from then on. Example: time 5000 and random
	 * 42 give "500042"; the random part is not zero-padded, so its length varies.
	 */
	public String getRandomId() {
		String res = this.prefs.getString(
				context.getString(R.string.pref_random_id), null);

		if (res == null) {

			// Math.random() is in [0, 1), so a ranges from 0 to 9999.
			int a = (int) (Math.random() * 10000);
			res = String.valueOf(System.currentTimeMillis()) + String.valueOf(a);

			setRandomId(res);
		}

		return res;
	}

	/**
	 * Writes the same key as setAppActiveAlive.
	 */
	public void setAppActiveAliveBackup(int time) {
		editor.putInt("Setting_App_Active_Alive", time);
		editor.apply();
	}

	public void setPublicVersion(long time) {
		String key = context.getString(R.string.settingPref_publicVersion);
		editor.putLong(key, time);
		editor.apply();
	}

	public void setSpamNotifyPop(boolean a) {
		String key = context.getString(R.string.settingPref_spamNotifyPop);
		editor.putBoolean(key, a);
		editor.apply();
	}

	public void setFaceImageVersion(int time) {
		String key = context.getString(R.string.settingPref_faceImageVersion);
		editor.putInt(key, time);
		editor.apply();
	}

	public void setNeedSendPublicData(long time) {
		editor.putLong("Setting_Need_Send_Public_Data", time);
		editor.apply();
	}

	public void setSpamCallSound(boolean a) {
		DrameLixApp.getInstance().sendSettingBool(107, a);

		String key = context.getString(R.string.settingPref_spamCallSound);
		editor.putBoolean(key, a);
		editor.apply();
	}

	public boolean isMsgSoundSwitcher() {
		String key = context.getString(R.string.settingPref_msgSoundSwitcher);
		return prefs.getBoolean(key, initialSwitchTwo);
	}

	public void setNeedSendPublicAd(long time) {
		editor.putLong("Setting_Need_Send_Public_Ad", time);
		editor.apply();
	}

	public void setSpamCallShake(boolean a) {
		DrameLixApp.getInstance().sendSettingBool(108, a);

		String key = context.getString(R.string.settingPref_spamCallShake);
		editor.putBoolean(key, a);
		editor.apply();
	}

	public boolean isMsgVibrationSwitcher() {
		String key = context
				.getString(R.string.settingPref_msgVibrationSwitcher);
		return prefs.getBoolean(key, initialSwitchThree);
	}

	public void setFaceImageTime(long time) {
		String key = context.getString(R.string.settingPref_faceImageTime);
		editor.putLong(key, time);
		editor.apply();
	}

	public void setSpamCallLight(boolean a) {
		DrameLixApp.getInstance().sendSettingBool(109, a);

		String key = context.getString(R.string.settingPref_spamCallLight);
		editor.putBoolean(key, a);
		editor.apply();
	}

	public boolean isMsgAlertSwitcher() {
		String key = context.getString(R.string.settingPref_msgAlertSwitcher);
		return prefs.getBoolean(key, initialSwitchOne);
	}

	public void setAdDataVersion(long version) {
		String key = context.getString(R.string.settingPref_AdDataVersion);
		editor.putLong(key, version);
		editor.apply();
	}

	public void setFirstBootForAlive(boolean a) {
		editor.putBoolean("Setting_First_Boot_For_Alive", a);
		editor.apply();
	}

	/**
	 * Defaults to false when the key is unset, unlike the other message switches, which default to
	 * true.
	 */
	public boolean isMsgAlertSwitcherScreenOff() {
		String key = context
				.getString(R.string.settingPref_msgAlertSwitcher_screenOff);
		return prefs.getBoolean(key, initialSwitchFour);
	}

	public void setAnaDbVerCode(long code) {
		editor.putLong("Pref_AnaDb_VerCode_Download", code);
		editor.apply();
	}

	public void setV101Boot(boolean a) {
		editor.putBoolean("Setting_V101Boot", a);
		editor.apply();
	}

	public boolean isMsgStatusBarNotificationSwitcher() {
		String key = context
				.getString(R.string.settingPref_msgStatusBarNotificationSwitcher);
		return prefs.getBoolean(key, initialSwitchFive);
	}

	public void setAnaDbRequestTime(long time) {
		editor.putLong("Pref_AnaDb_RequestTime", time);
		editor.apply();
	}

	public void setShowRedDotGeneral(boolean a) {
		editor.putBoolean("Setting_ShowRedDot_General", a);
		editor.apply();
	}

	public boolean isSpamSms() {
		String key = context.getString(R.string.settingPref_spamSms);
		return prefs.getBoolean(key, initialSwitchSix);
	}

	/**
	 * Writes the same key as setShowRedDotGeneral.
	 */
	public void setShowRedDotGeneralBackup(boolean a) {
		editor.putBoolean("Setting_ShowRedDot_General", a);
		editor.apply();
	}

	public boolean isSpamNotification() {
		String key = context.getString(R.string.settingPref_spamNotification);
		return prefs.getBoolean(key, initialSwitchSeven);
	}

	public void setShowRedDotNewFunctionIntro(boolean a) {
		editor.putBoolean("Setting_ShowRedDot_NewFunctionIntro", a);
		editor.apply();
	}

	public boolean isSpamNotifyPop() {
		String key = context.getString(R.string.settingPref_spamNotifyPop);
		return prefs.getBoolean(key, initialSwitchFour);
	}

	/**
	 * Uses commit rather than apply, so the value is written to disk before the call returns.
	 */
	public void setNeedCopyCoreDb(boolean value) {
		editor.putBoolean("Setting_Need_Copy_Core_Db", value);
		editor.commit();
	}

	public boolean isSpamCallSound() {
		String key = context.getString(R.string.settingPref_spamCallSound);
		return prefs.getBoolean(key, initialSwitchTwo);
	}

	/**
	 * Writes the same key as setShowRedDotNewFunctionIntro.
	 */
	public void setShowRedDotNewFunctionIntroBackup(boolean a) {
		editor.putBoolean("Setting_ShowRedDot_NewFunctionIntro", a);
		editor.apply();
	}

	public boolean isSpamCallShake() {
		String key = context.getString(R.string.settingPref_spamCallShake);
		return prefs.getBoolean(key, initialSwitchThree);
	}

	public boolean isSpamCallLight() {
		String key = context.getString(R.string.settingPref_spamCallLight);
		return prefs.getBoolean(key, initialSwitchOne);
	}

	public int getSpamDeleteTime() {
		String key = context.getString(R.string.settingPref_spamDeleteTim);
		return this.prefs.getInt(key, 0);
	}

	/**
	 * Records each call through FileLogger, then reads a flag that stays true until something
	 * stores false.
	 */
	public boolean isFirstBootForAlive() {

		FileLogger.error("SettingManager", "isFirstBootForAlive");
		return this.prefs.getBoolean("Setting_First_Boot_For_Alive", true);
	}

	public boolean isV101Boot() {
		return this.prefs.getBoolean("Setting_V101Boot", true);
	}

	public long getNewSpamTime() {
		return this.prefs.getLong("Setting_New_Spam_Time", 0);
	}

	public long getMenuClickTime() {
		return this.prefs.getLong("Setting_Menu_Click_Time", 0);
	}

	public long getMenuItemClickTime() {
		return this.prefs.getLong("Setting_Menu_Item_Click_Time", 0);
	}

	/**
	 * Red-dot flags default to true, so they read as shown until a setter stores false.
	 */
	public boolean isShowRedDotGeneral() {
		return this.prefs.getBoolean("Setting_ShowRedDot_General", true);
	}

	public boolean isShowRedDotNewFunctionIntro() {
		return this.prefs.getBoolean("Setting_ShowRedDot_NewFunctionIntro",
				true);
	}

	public boolean isNeedCopyCoreDb() {
		return this.prefs.getBoolean("Setting_Need_Copy_Core_Db", true);
	}

	/**
	 * Builds a fixed-order fragment of five 0/1 flags joined by '&', with no leading '?' and no
	 * trailing '&'. With all defaults it yields a2=1&a3=1&a4=1&a5=0&a6=1.
	 */
	public String toQueryString() {

		StringBuilder str = new StringBuilder();
		str.append("a2=").append(toInt(isMsgSoundSwitcher())).append("&");
		str.append("a3=").append(toInt(isMsgVibrationSwitcher()))
				.append("&");
		str.append("a4=").append(toInt(isMsgAlertSwitcher())).append("&");
		str.append("a5=").append(toInt(isMsgAlertSwitcherScreenOff()))
				.append("&");
		str.append("a6=").append(
				toInt(isMsgStatusBarNotificationSwitcher()));

		return str.toString();
	}
}
