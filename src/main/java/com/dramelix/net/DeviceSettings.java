package com.dramelix.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dramelix.DrameLixApp;
import com.dramelix.util.FileLogger;

/**
 * Device Info Settings.
 */
public class DeviceSettings {
	private static DeviceSettings instance = null;
	// Android depended components
	private Context context;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	// Persist states
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
	
	public static synchronized DeviceSettings getInstance() {
		if (instance == null) {
			instance = new DeviceSettings(DrameLixApp.getInstance());
		}
		return instance;
	}

	private DeviceSettings(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefsEditor = prefs.edit();
	}

	public static String getScreenResolution(Context context) {
		Configuration config = context.getResources().getConfiguration();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width, height;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = metrics.heightPixels;
			height = metrics.widthPixels;
		} else {
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		return Integer.toString(width) + "x" + Integer.toString(height);
	}

	public static String generateId() {
		int random = (int) (Math.random() * 10000.0);
		return String.valueOf(System.currentTimeMillis())
				+ String.valueOf(random);
	}

	public static long getAvailableStorage() {
		String path = Environment.getDataDirectory().getPath();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availSize = stat.getAvailableBlocks() * blockSize;
		return availSize;
	}

    public String getApiVersion() {
        return "2";
    }

	public String getServerVersion() {
		return String.valueOf(SystemPropertyUtil.getSdkVersion());
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceId() {
		final String uid = telephonyManager.getDeviceId();
		String deviceId = null;
		if (uid != null) {
			// Filter some unexpected values.
			if (isRepeatedChar(uid, '0')) {
				deviceId = getAndroidId();
			} else {
				deviceId = uid;
			}
		} else {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				deviceId = info.getMacAddress();
			} else {
				deviceId = getAndroidId();
			}
		}
		return deviceId;
	}

	/**
	 * The unique hex String for different device.
	 */
	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getImsi() {
		String sv = telephonyManager.getSubscriberId();
		return sv == null ? "310260000000000" : sv;
	}
	
	public String getPhoneNumber() {
		String sv = telephonyManager.getLine1Number();
		return sv == null ? "" : sv;
	}
	
	public String getOperatorName() {
		return telephonyManager.getNetworkOperatorName();
	}

	public String getUnusedField() {
		return "";
	}

	public int getNetworkType() {
		// default not available
		int networkType = -1;
		try {
			if ((connectivityManager != null)
					&& (connectivityManager.getActiveNetworkInfo() != null)) {
				networkType = connectivityManager.getActiveNetworkInfo()
						.getType();
			}
		} catch (Exception e) {
		}
		return networkType;
	}
	
	public String getNetworkName() {
		int n = getNetworkType();
		if (n == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		} else if (n == ConnectivityManager.TYPE_MOBILE) {
			return "mobile-" + getTelephonyNetworkType();
		} else {
			return "unknown";
		}
	}

	public int getTelephonyNetworkType() {
		return telephonyManager.getNetworkType();
	}

	/*
	 * Returns the saved random id; if there is none, generates one and saves it.
	 */
	public String getRandomId() {
		String id = prefs.getString("random_id", null);
		if (id == null) {
			id = generateId();
			saveRandomId(id);
		}
		return id;
	}
	
	/**
	 * Save the random id for next use.
	 * @param randomId the last used random id for Http.
	 */
	public void saveRandomId(String randomId) {
		prefsEditor.putString("random_id", randomId);
		prefsEditor.commit();
	}
	
	public boolean isNeedAddAlarm() {
		return prefs.getBoolean("Setting_Need_Add_Alarm", true);
	}
	
	public void setNeedAddAlarm(boolean need) {
		prefsEditor.putBoolean("Setting_Need_Add_Alarm", need);
		prefsEditor.commit();
	}
	
	public boolean isNeedUpgrade() {
		return prefs.getBoolean("Setting_Need_Upgrade", false);
	}
	
	public void setNeedUpgrade(boolean upgrade) {
		prefsEditor.putBoolean("Setting_Need_Upgrade", upgrade);
		prefsEditor.commit();
	}
	
	public void setNeedUpgradeAsync(boolean upgrade) {
		prefsEditor.putBoolean("Setting_Need_Upgrade", upgrade);
		prefsEditor.apply();
	}
	
	public void setMainShowNotify(boolean mian) {
		prefsEditor.putBoolean("Setting_Main_Show_Notify", mian);
		prefsEditor.commit();
	}
	
	public void setMainShowNotifyAsync(boolean main) {
		prefsEditor.putBoolean("Setting_Main_Show_Notify", main);
		prefsEditor.apply();
	}
	
	public boolean isMainShowNotify() {
		return prefs.getBoolean("Setting_Main_Show_Notify", false);
	}
	
	public void updateWifiTime() {
		FileLogger.error("HttpSettingInfo", "updateWifiTime");
				long wifiTime = System.currentTimeMillis();
				prefsEditor.putLong("Setting_Wifi_Connected", wifiTime);
				prefsEditor.commit();
	}
	
	public long getWifiConnectedTime() {
		return prefs.getLong("Setting_Wifi_Connected", 0);
	}
	
	public void updateMobileTime() {
		FileLogger.error("HttpSettingInfo", "updateMobileTime");
				long mobileTime = System.currentTimeMillis();
				prefsEditor.putLong("Setting_Mobile_Connected", mobileTime);
				prefsEditor.commit();
	}

	public long getMobileConnectedTime() {
		return prefs.getLong("Setting_Mobile_Connected", 0);
	}
	
	/**
	 * Whether the data/string contains repeated "c" chars.
	 */
	public boolean isRepeatedChar(String data, char c) {
		boolean ret = true;
		if (data != null) {
			int N = data.length();
			for (int i = 0; i < N; i++) {
				if (data.charAt(i) != c) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}
	
	public boolean isVersionChanged() {
		int currCode = getAppVersionCode();
		int prevCode = prefs.getInt("Setting_Current_Version_Code_App", 0);
		return prevCode != currCode;
	}
	
	public void saveAppVersionCode() {
		int currCode = getAppVersionCode();
		prefsEditor.putInt("Setting_Current_Version_Code_App", currCode);
		prefsEditor.apply();
	}
	
	public String getAppVersionName() {
		String versionName = "0.0.0";
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pkg.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
	/**
	 * Get the Application VersionCode from the installed package info.
	 * @return The version number, or 0 if the package is not found.
	 */
	public int getAppVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pkg.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	public boolean needSetSevenAlarm() {
		boolean ret = true;
		if (isNeedAddAlarm()) {
			FileLogger.error("HttpSettingInfo", "needSetSevenAlarm return True");
			setNeedAddAlarm(false);
		} else {
			int vCode = getAppVersionCode();
			int pCode = prefs.getInt("Setting_Current_Version_Code_Srv", 0);
			FileLogger.error("HttpSettingInfo", "needSetSevenAlarm vCode="
					+ vCode + " pCode=" + pCode);
			if (pCode != vCode) {
				ret = true;
				FileLogger.error("HttpSettingInfo",
						"needSetSevenAlarm version !!==");
				DeviceSettings.getInstance().setNeedUpgrade(false);
				DeviceSettings.getInstance().setMainShowNotify(false);
				// update the current version code
				prefsEditor.putInt("Setting_Current_Version_Code_Srv", vCode);
				prefsEditor.commit();
			} else {
				ret = false;
			}
		}
		return ret;
	}
	
	public void noop() {
	}
}
