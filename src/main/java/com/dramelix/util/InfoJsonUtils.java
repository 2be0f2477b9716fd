package com.dramelix.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JSON forms of id lists and of the device and message-count reports sent with the alive ping.
 */
public class InfoJsonUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern DATE = Pattern.compile("(\\d{1,2})月(\\d{1,2})日");

	/** Counts of handled messages since the last report: one entry per message box and number kind. */
	private static final JSONObject smsLog = new JSONObject();

	/** "[1,2,3]" */
	public static String intArrayToString(int[] ids) {
		JSONArray array = new JSONArray();
		if (ids != null) {
			for (int id : ids) {
				array.put(id);
			}
		}
		return array.toString();
	}

	public static int[] parseIntArray(String text) throws JSONException {
		JSONArray array = new JSONArray(text);
		int[] ids = new int[array.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = array.getInt(i);
		}
		return ids;
	}

	/** The string intArrayToString gives for first followed by second. */
	public static String joinIntArrays(int[] first, int[] second) {
		int[] all = new int[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return intArrayToString(all);
	}

	public static String joinCommas(String[] items) {
		if (items == null) {
			return null;
		}
		return TextUtils.join(",", items);
	}

	public static String[] splitCommas(String text) {
		if (text == null) {
			return null;
		}
		if (text.length() == 0) {
			return new String[0];
		}
		return text.split(",");
	}

	/** True for a mainland mobile number, with or without +86. */
	public static boolean isMobileNumber(String address) {
		if (address == null) {
			return false;
		}
		String number = address.replace(" ", "").replace("-", "");
		if (number.startsWith("+86")) {
			number = number.substring(3);
		} else if (number.startsWith("86") && number.length() == 13) {
			number = number.substring(2);
		}
		return MOBILE.matcher(number).matches();
	}

	/** True when a date such as "5月12日" is today's month and day. */
	public static boolean isDateToday(String dateStr) {
		if (dateStr == null) {
			return false;
		}
		Matcher m = DATE.matcher(dateStr);
		if (!m.find()) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		try {
			return Integer.parseInt(m.group(1)) == now.get(Calendar.MONTH) + 1
					&& Integer.parseInt(m.group(2)) == now.get(Calendar.DAY_OF_MONTH);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Counts the message in the report: by message box and whether the number is a mobile one. */
	public static void saveSms(MsgNode node) {
		if (node == null) {
			return;
		}
		String key = node.type + (isMobileNumber(node.address) ? "m" : "s");
		synchronized (smsLog) {
			try {
				smsLog.put(key, smsLog.optInt(key) + 1);
			} catch (JSONException ignored) {
			}
		}
	}

	public static void saveSmsList(List list) {
		if (list == null) {
			return;
		}
		for (Object o : new ArrayList(list)) {
			if (o instanceof MsgNode) {
				saveSms((MsgNode) o);
			}
		}
	}

	/** The device description, Base64 of its JSON. */
	public static String getEncodedInfoJson() {
		Context context = DrameLixApp.getInstance();
		JSONObject info = new JSONObject();
		try {
			info.put("model", DeviceInfo.getDeviceModel());
			info.put("sdk", DeviceInfo.getSdkVersion());
			info.put("screen", DeviceInfo.getScreenResolution(context));
		} catch (JSONException e) {
			return null;
		}
		return encode(info.toString());
	}

	/** The message counts gathered since the last call, Base64 of their JSON, or null when there are none. */
	public static String getEncodedLogsJson() {
		String json;
		synchronized (smsLog) {
			if (smsLog.length() == 0) {
				return null;
			}
			json = smsLog.toString();
			JSONArray names = smsLog.names();
			for (int i = 0; i < names.length(); i++) {
				smsLog.remove(names.optString(i));
			}
		}
		return encode(json);
	}

	private static String encode(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
