/*
 * Static helpers for the messaging app: matching a phone address against TelNode lists,
 * normalizing Chinese (+86) numbers, small string and time checks, and queries to Android system
 * services about the ringer, running processes and the default SMS app. The two public matchers
 * try PhoneNumberUtils.compare first and fall back to Rulai.isSameNumber, each over its own node
 * filter. Several helpers use the DrameLixApp instance captured once in a static field when the
 * class loads.
 */
package com.dramelix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.os.MsgService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SysUtils {

    private static final String TAG = "SysUtils";
    private static final DrameLixApp app = DrameLixApp.getInstance();
	private static final String[] reservedStrings = new String[3];

	/**
	 * Returns the first contact node whose address PhoneNumberUtils.compare considers equal; a
	 * null or empty list gives null.
	 */
	private static TelNode findNodeByCompare(String address, List<TelNode> list) {
		if (list == null || list.size() == 0) {
			return null;
		} else {
			for (TelNode node : list) {
				if (node.isContact() && PhoneNumberUtils.compare(address, node.address))

					return node;
			}
		}
		return null;
	}

	/**
	 * Accepts any valid non-group node rather than only contacts; list order decides which of
	 * several matches wins.
	 */
	private static TelNode findNodeByPhoneCompare(String address, List<TelNode> list) {
		for (TelNode node : list) {
			if (node.isValid() && !node.isGroupType() && PhoneNumberUtils.compare(address, node.address))

				return node;
		}
		return null;
	}

	/**
	 * Same filter as findNodeByPhoneCompare but matches with Rulai.isSameNumber; it runs only
	 * after the exact comparison found nothing.
	 */
	private static TelNode findNodeByRule(String address, List<TelNode> list) {
		for (TelNode node : list) {
			if (node.isValid() && !node.isGroupType() && Rulai.isSameNumber(address, node.address))

				return node;
		}
		return null;
	}

	/**
	 * Contact-only counterpart of findNodeByRule, used as the fallback step of
	 * findMatchingNodeLoose.
	 */
	private static TelNode findNodeByRuleAlt(String address, List<TelNode> list) {
		for (TelNode node : list) {
			if (node.isContact() && Rulai.isSameNumber(address, node.address))

				return node;
		}
		return null;
	}

	// Valid, non-group nodes: exact number comparison first, then rule-based matching.
	public static TelNode findMatchingNode(String address, List<TelNode> nodes) {
		TelNode node = findNodeByPhoneCompare(address, nodes);
		if (node == null) {
			node = findNodeByRule(address, nodes);
			if (node == null)
				return null;
		}
		return node;
	}

	// Contact nodes: exact number comparison first, then rule-based matching.
	public static TelNode findMatchingNodeLoose(String address, List<TelNode> nodes) {
		TelNode node = findNodeByCompare(address, nodes);
		if (node == null) {
			node = findNodeByRuleAlt(address, nodes);
			if (node == null)
				return null;
		}
		return node;
	}

	/**
	 * Concatenates year, month, day, hour, minute and second with no separators or zero padding;
	 * month is Calendar's zero-based value, so month index 2, day 7 and hour 9 append as "2", "7",
	 * "9".
	 */
	public static String formatNowTimestamp() {
		Calendar calendar = Calendar.getInstance();
		StringBuilder builder = new StringBuilder();
		builder.append(calendar.get(Calendar.YEAR));
		builder.append(calendar.get(Calendar.MONTH));
		builder.append(calendar.get(Calendar.DAY_OF_MONTH));
		builder.append(calendar.get(Calendar.HOUR_OF_DAY));
		builder.append(calendar.get(Calendar.MINUTE));
		builder.append(calendar.get(Calendar.SECOND));
		return builder.toString();
	}

	/**
	 * Maps a ContactsContract phone type to a Chinese display label. The passed label is kept only
	 * for TYPE_CUSTOM, where null falls back to a generic custom label, and unknown types get the
	 * same label as TYPE_OTHER.
	 */
	public static String getPhoneTypeLabel(int typeId, String label) {
		switch (typeId) {
		case Phone.TYPE_HOME:
			label = "家庭电话";
			break;
		case Phone.TYPE_MOBILE:
			label = "手机";
			break;
		case Phone.TYPE_WORK:
			label = "工作电话";
			break;
		case Phone.TYPE_FAX_WORK:
			label = "办公传真";
			break;
		case Phone.TYPE_FAX_HOME:
			label = "住宅传真";
			break;
		case Phone.TYPE_PAGER:
			label = "寻呼机";
			break;
		case Phone.TYPE_OTHER:
			label = "其他";
			break;
		case Phone.TYPE_CALLBACK:
			label = "回拨电话";
			break;
		case Phone.TYPE_CAR:
			label = "车载电话";
			break;
		case Phone.TYPE_COMPANY_MAIN:
			label = "公司总机";
			break;
		case Phone.TYPE_ISDN:
			label = "ISDN";
			break;
		case Phone.TYPE_MAIN:
			label = "总机";
			break;
		case Phone.TYPE_OTHER_FAX:
			label = "其它传真";
			break;
		case Phone.TYPE_RADIO:
			label = "无线装置";
			break;
		case Phone.TYPE_TELEX:
			label = "电报";
			break;
		case Phone.TYPE_TTY_TDD:
			label = "TTY_TDD";
			break;
		case Phone.TYPE_WORK_MOBILE:
			label = "工作手机";
			break;
		case Phone.TYPE_WORK_PAGER:
			label = "单位寻呼机";
			break;
		case Phone.TYPE_ASSISTANT:
			label = "助理";
			break;
		case Phone.TYPE_MMS:
			label = "彩信";
			break;
		case Phone.TYPE_CUSTOM:
			label = (label != null) ? label : "自定义电话";
			break;
		default:
			label = "其他";
		}
		return label;
	}

	/**
	 * Removes one leading "+86" or "86"; "+86" is checked first, so "+8613..." loses three
	 * characters. Any address starting with 86 loses those two digits, and a null address throws.
	 */
	public static String stripCountryCode(String address) {
		if (address.startsWith("+86")) {
			return address.substring(3);
		}
		if (address.startsWith("86")) {
			return address.substring(2);
		}
		return address;
	}

	/**
	 * True when less than toleranceMs has passed since timestamp; a timestamp in the future gives
	 * a negative difference and so also counts as recent.
	 */
	public static boolean isRecent(long timestamp, long toleranceMs) {
		return System.currentTimeMillis() - timestamp < toleranceMs;
	}

	/**
	 * Compares the package of the top activity in the most recent task with this app's package;
	 * getRunningTasks(1) returns at most one task, and get(0) throws if that list is empty.
	 */
	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String topPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		String packageName = context.getPackageName();
		return !TextUtils.isEmpty(topPackageName) && topPackageName.equals(packageName);
	}

	/**
	 * Needs at least one character, so an empty string gives false; only ASCII 0-9 count.
	 */
	public static boolean isAllDigits(String text) {
		return text.matches("[0-9]+");
	}

	/**
	 * Accepts one or more characters in the CJK range U+4E00 to U+9FA5; any punctuation, digit or
	 * an empty string makes it false.
	 */
	public static boolean isAllChinese(String address) {
		return address.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * Symmetric strict check: |timestamp - now| must be below toleranceMs, so a gap exactly equal
	 * to the tolerance gives false.
	 */
	public static boolean isWithinTolerance(long timestamp, long now, long toleranceMs) {
		return Math.abs(timestamp - now) < toleranceMs;
	}

	public static boolean isWithinThirtySeconds(long value1, long value2) {
		return isWithinTolerance(value1, value2, 30000L);
	}

	/**
	 * Looks for any running process whose name contains ":sgsrv" and, if none is found, starts
	 * MsgService; pid, uid and tid are logged so the calling process can be told apart in the log.
	 */
	public static void checkMsgServiceRunning() {
		FileLogger.warn(TAG, "checkSrvStatus In");

        Context context = app.getApplicationContext();
		FileLogger.error(TAG, "PROCESS pid=" + android.os.Process.myPid() + " uid=" + android.os.Process.myUid() + " tid=" + android.os.Process.myTid());

		boolean serviceRunning = false;

        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

		Iterator<ActivityManager.RunningAppProcessInfo> iterator = procList.iterator();

		ActivityManager.RunningAppProcessInfo info;

		while (iterator.hasNext()) {
			info = iterator.next();

			if (info.processName.contains(":sgsrv")) {
				serviceRunning = true;
				break;
			}
		}

		if (!serviceRunning) {
			FileLogger.error(TAG, "MsgService onReceive Rebooting!!!");
			Intent intent = new Intent(context, MsgService.class);
			context.startService(intent);
		}
	}

	/**
	 * Reads the ringer mode on every call and logs it before comparing it with
	 * RINGER_MODE_VIBRATE.
	 */
	public static boolean isVibrateMode() {
		AudioManager am = (AudioManager)DrameLixApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
		int current = am.getRingerMode();
		FileLogger.error(TAG, "isSystemVibrate current=" + current);
		return (current == AudioManager.RINGER_MODE_VIBRATE);
	}

	public static boolean isRingVolumeZero() {
		AudioManager am = (AudioManager)DrameLixApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
		int current = am.getStreamVolume(AudioManager.STREAM_RING);
		FileLogger.error(TAG, "isSystemRingMutex current=" + current);
		return (current == 0);
	}

	/**
	 * Copies every character except space and hyphen into a second buffer and builds the result
	 * from the filled prefix, e.g. "138 0000-1111" becomes "13800001111". Null or empty input is
	 * returned unchanged, and other whitespace such as tabs is kept.
	 */
	public static String stripSpacesAndDashes(String source) {
		String result = source;
		if (!TextUtils.isEmpty(source)) {
			char[] buf1 = source.toCharArray();
			char[] buf2 = new char[buf1.length];
			int len = 0;
			for (int i = 0; i < buf1.length; i++) {
				if (buf1[i] != ' ' && buf1[i] != '-') {
					buf2[len++] = buf1[i];
				}
			}
			result = new String(buf2, 0, len);
		}
		return result;
	}

	/**
	 * Scans at most 100 running services and reports true when one's class name equals
	 * com.dramelix.update.UpgradeService; every inspected name is logged on the way.
	 */
	public static boolean isBackUpdateRunning() {
		ActivityManager am = (ActivityManager)DrameLixApp.getInstance().getSystemService(	Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> serviceInfos = (ArrayList<ActivityManager.RunningServiceInfo>)am.getRunningServices(100);
		boolean bRet = false;
		for (int i = 0; i < serviceInfos.size(); i++) {
			FileLogger.error(TAG, "isBackUpdateWorked service " + i + " name="+ serviceInfos.get(i).service.getClassName().toString());
			if (serviceInfos.get(i).service.getClassName().toString().equals("com.dramelix.update.UpgradeService")) {
				bRet = true;
				break;
			}
		}

		return bRet;
	}

    /**
     * Compares Telephony.Sms.getDefaultSmsPackage with this package; a null default gives false,
     * while an exception leaves the initial true in place.
     */
    public static boolean isDefaultSmsApp() {
		boolean isSystemUseOurSmsApp = true;
		try {
			String appPackageName = app.getPackageName();
			String systemDefaultSmsApp = Telephony.Sms.getDefaultSmsPackage(app);
			if (systemDefaultSmsApp != null && systemDefaultSmsApp.equals(appPackageName)) {
				isSystemUseOurSmsApp = true;
			} else {
				isSystemUseOurSmsApp = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSystemUseOurSmsApp;
	}

    /**
     * Null-tolerant mix of stripCountryCode and stripSpacesAndDashes. The prefix is removed before
     * spaces and hyphens, so "+86 138-0000" becomes "1380000", but " +86138" keeps its prefix
     * because it starts with a space.
     */
    public static String normalizeNumber(String num) {
        String res = num;
        if (!TextUtils.isEmpty(res)) {
            if (res.startsWith("+86")) {
                res = res.substring(3);
            } else if (res.startsWith("86")) {
                res = res.substring(2);
            }

            res = res.replace(" ", "");
            res = res.replace("-", "");
        }

        return res;
    }

    /**
     * The leading [+86|86]? is a character class, so it takes at most one of '+', '8', '6' or '|',
     * then up to four digit runs joined by a single '-', '|' or whitespace. Every part is
     * optional, so an empty string matches.
     */
    public static boolean isPhoneNumberPattern(String address) {
        Pattern pattern = Pattern.compile("^[+86|86]?\\d*[-|\\s]?\\d*[-|\\s]?\\d*[-|\\s]?\\d*");
        Matcher matcher = pattern.matcher(address);
        return matcher.matches();
    }

}
