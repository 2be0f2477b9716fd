package com.evrovan.wallpaper.util;

import android.content.Context;

import com.evrovan.wallpaper.WallpaperApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The module's usage statistics: each event is a numeric id with optional string values, handed to
 * the app's analytics (MobclickAgent) as event "wp_<id>" with the values as v0, v1...
 * The callers use several names for the one job.
 */
public class StatisticsManager {

	private static StatisticsManager instance;

	public static synchronized StatisticsManager getInstance() {
		if (instance == null) {
			instance = new StatisticsManager();
		}
		return instance;
	}

	public void record(Context context, int id, String[] values) {
		Context ctx = context != null ? context : WallpaperApplication.getAppContext();
		if (ctx == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				params.put("v" + i, values[i]);
			}
		}
		MobclickAgent.onEvent(ctx, "wp_" + id, params);
	}

	public void record(int id, String[] values) {
		record(null, id, values);
	}

	public void record(int id) {
		record(null, id, null);
	}

	public void report(Context context, int id, String[] values) {
		record(context, id, values);
	}

	public void report(int id, String[] values) {
		record(null, id, values);
	}

	public void report(int id) {
		record(null, id, null);
	}

	public void onEvent(Context context, int id, String[] values) {
		record(context, id, values);
	}

	public void onEvent(int id, String[] values) {
		record(null, id, values);
	}

	public void onEvent(int id) {
		record(null, id, null);
	}

	public void logEvent(Context context, int id, String[] values) {
		record(context, id, values);
	}

	public void logEvent(int id, String[] values) {
		record(null, id, values);
	}

	public void logEvent(int id) {
		record(null, id, null);
	}

	public void sendEvent(Context context, int id, String[] values) {
		record(context, id, values);
	}

	public void sendEvent(int id, String[] values) {
		record(null, id, values);
	}

	public void sendEvent(int id) {
		record(null, id, null);
	}

	public void recordEvent(Context context, int id, String[] values) {
		record(context, id, values);
	}

	public void recordEvent(int id, String[] values) {
		record(null, id, values);
	}

	public void recordEvent(int id) {
		record(null, id, null);
	}

	public void logContextEvent(Context context, int id, String[] values) {
		record(context, id, values);
	}

	public void logContextEvent(int id, String[] values) {
		record(null, id, values);
	}

	public void logContextEvent(int id) {
		record(null, id, null);
	}

	public void countEvent(Context context, int id, String[] values) {
		record(context, id, values);
	}

	public void countEvent(int id, String[] values) {
		record(null, id, values);
	}

	public void countEvent(int id) {
		record(null, id, null);
	}
}
