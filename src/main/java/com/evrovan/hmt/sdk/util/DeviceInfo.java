/*
 * Supplies identifiers for request parameters through one shared instance: a device id from the
 * telephony service with a hashed Wi-Fi MAC fallback, the subscriber id, a fixed app id and the
 * package version name. The device and subscriber ids are cached in instance fields after they are
 * first read.
 */
package com.evrovan.hmt.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

	private static DeviceInfo instance = null;

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return (instance);
	}

	private String deviceId = null;
	private String subscriberId = null;

	/**
	 * Any string that parses to integer zero, such as "0" or "000", counts as zero; null and
	 * non-numeric strings return false.
	 */
	public static boolean isZeroValue(String value) {
		try {
			return Integer.parseInt(value) == 0;
		} catch (NumberFormatException exception) {
			return (false);
		}
	}

	/**
	 * 获取版本号
	 */
	public static String getVersionName(Context a_Context) {
		// Returns "..." when the version name is empty or when the lookup throws.
		String ver = "...";
		try {
			ver = a_Context.getPackageManager().getPackageInfo(
					a_Context.getPackageName(), 0).versionName;
			if (TextUtils.isEmpty(ver)) {
				ver = "...";
			}
		} catch (Exception e) {
			ver = "...";
		}
		return (ver);
	}

	private String getMacAddress2(Context aContext) {
		WifiManager wifiMan = (WifiManager) aContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		return wifiInf.getMacAddress();
	}

	/**
	 * 获取hid：优先使用imei，无效时使用wifi MAC地址的MD5值。
	 */
	public Object getDeviceId2(Context aContext) {
		// The cached value is read again only while it is empty or zero, so a valid id or MAC
		// hash, once stored, is reused.
		if (TextUtils.isEmpty(deviceId) || isZeroValue(deviceId)) {
			deviceId = ((TelephonyManager) aContext
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// If both the telephony id and the MAC are empty, deviceId keeps the telephony value,
			// which may be empty or zero.
			if (TextUtils.isEmpty(deviceId) || isZeroValue(deviceId)) {
				String mac = getMacAddress2(aContext);
				if (!TextUtils.isEmpty(mac)) {
					deviceId = Md5Util.md5Hex(mac.getBytes());
				}
			}
		}
		return deviceId;
	}

	public String getSubscriberId2(Context aContext) {
		// Only null triggers a lookup, so an empty result is cached while a null result is looked
		// up again on the next call.
		if (subscriberId == null) {
			subscriberId = ((TelephonyManager) aContext
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
		}
		return (subscriberId);
	}

	public String getAppId(Context aContext) {
		return "10746";
	}

	public String getAppVersion(Context aContext) {
		return getVersionName(aContext);
	}

}
