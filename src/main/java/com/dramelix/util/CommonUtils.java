package com.dramelix.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dramelix.DrameLixApp;

import java.util.Calendar;
import java.util.List;

/**
 * Small helpers shared by the screens and services.
 */
public class CommonUtils {

	/** "(1,2,3)": the ids as an SQL IN list. */
	public static String formatIntArray(int[] ids) {
		StringBuilder sb = new StringBuilder("(");
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(ids[i]);
			}
		}
		sb.append(')');
		return sb.toString();
	}

	public static Long parseLongOrNull(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Long.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** True when value is one of the items of a comma separated list such as "200,11". */
	public static boolean isInCommaList(String list, String value) {
		if (list == null || value == null) {
			return false;
		}
		for (String item : list.split(",")) {
			if (value.equals(item.trim())) {
				return true;
			}
		}
		return false;
	}

	/** True when the text starts with a Chinese character. */
	public static boolean isChineseChar(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		char c = text.charAt(0);
		return c >= 0x4e00 && c <= 0x9fa5;
	}

	/** The text with every occurrence of keyword shown in the given colour. */
	public static CharSequence highlightKeyword(String text, String keyword, String color) {
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		if (TextUtils.isEmpty(keyword)) {
			return span;
		}
		int c = Color.parseColor(color);
		String lower = text.toLowerCase();
		String key = keyword.toLowerCase();
		int from = 0;
		int pos;
		while ((pos = lower.indexOf(key, from)) >= 0) {
			span.setSpan(new ForegroundColorSpan(c), pos, pos + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = pos + key.length();
		}
		return span;
	}

	public static void setToFirstDayOfMonth(Calendar cal) {
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	public static void setToLastDayOfMonth(Calendar cal) {
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
	}

	public static void moveToPreviousMonth(Calendar cal) {
		cal.add(Calendar.MONTH, -1);
	}

	/** True when one of the app's processes is in the foreground. */
	public static boolean isAppInForeground() {
		Context context = DrameLixApp.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName != null && info.processName.startsWith(context.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/** Kills the app's other processes, then this one. */
	public static void killAppProcesses() {
		Context context = DrameLixApp.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
					Process.killProcess(info.pid);
				}
			}
		}
		Process.killProcess(Process.myPid());
	}

	/** Huawei's protected-apps screen, or null on other phones or when it is absent. */
	public static Intent getHuaweiProtectIntent(Context context) {
		if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
			return null;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.huawei.systemmanager",
				"com.huawei.systemmanager.optimize.process.ProtectActivity"));
		if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
			return null;
		}
		return intent;
	}

	/** Shares the picture to WeChat, or through the chooser when WeChat is not installed. */
	public static void shareBitmapToWeChat(Context context, Bitmap bitmap) {
		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
		if (url == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
		intent.setPackage("com.tencent.mm");
		if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			intent.setPackage(null);
			intent = Intent.createChooser(intent, null);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
