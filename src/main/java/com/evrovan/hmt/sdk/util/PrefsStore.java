/*
 * Wraps one app-private SharedPreferences file and a single shared editor, both held in static
 * fields. init must run before any get or put, since those use the fields directly. Each put
 * commits synchronously.
 */
package com.evrovan.hmt.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	private static PrefsStore instance;

	private PrefsStore(){
		
	}
	
	public static PrefsStore getInstance() {
		if (instance == null) {
			instance = new PrefsStore();
		}
		return instance;
	}

	public synchronized long getLong(String name, long value) {
		return prefs.getLong(name, value);
	}

	public synchronized String getString(String name, String value) {
		return prefs.getString(name, value);
	}

	/**
	 * Calling init again replaces the static prefs and editor for every caller.
	 */
	public void init(Context context) {
		prefs = context.getSharedPreferences("OppoSdkSetting",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public synchronized void putLong(String name, long value) {
		editor.putLong(name, value);
		editor.commit();
	}

	public synchronized void putString(String name, String value) {
		editor.putString(name, value);
		editor.commit();
	}
}
