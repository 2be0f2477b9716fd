package com.evrovan.sledog.core.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
	/**
	 * Null for empty or malformed text.
	 */
	public static JSONObject jsonFromString(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
