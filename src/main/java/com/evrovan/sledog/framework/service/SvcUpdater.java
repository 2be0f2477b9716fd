package com.evrovan.sledog.framework.service;

import android.text.TextUtils;

import com.evrovan.hmt.sdk.util.PrefsStore;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class SvcUpdater {
	private static final String INFO_KEY = "key";
	private static final String INFO_VERSION = "version";
	private static final String INFO_DATE = "date";

	private OnSvcUpdateListener mUpdateListener;
	private boolean mIsUpdating;
	private Object mSyncObj;

	public SvcUpdater(OnSvcUpdateListener listener, Object syncObj) {
		mUpdateListener = listener;
		mSyncObj = syncObj;
	}

	/**
	 * For example, key "yp" is stored under "yp_updated".
	 */
	private String keyForUpdatedInfo(SvcInfo info) {
		return new StringBuilder(String.valueOf(info.getKey())).append("_updated").toString();
	}

	private void setUpdatedInfo(SvcInfo info) {
		String jsonStr = svcInfoToJsonString(info);
		if (!TextUtils.isEmpty(jsonStr)) {
			PrefsStore.getInstance().putString(keyForUpdatedInfo(info), jsonStr);
		}
	}

	private SvcInfo svcInfoFromJsonString(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			String key = json.getString(INFO_KEY);
			String ver = json.getString(INFO_VERSION);
			// The date is written as a number but read back as a string and parsed. A missing
			// field or a non-numeric date yields null.
			long date = Long.parseLong(json.getString(INFO_DATE));
			return new SvcInfo(key, ver, new Date(date));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null if serialization fails, and setUpdatedInfo then stores nothing.
	 */
	static String svcInfoToJsonString(SvcInfo info) {
		JSONObject json = new JSONObject();
		String jsonStr = null;
		try {
			json.put(INFO_KEY, info.getKey());
			json.put(INFO_VERSION, info.getVersion());
			json.put(INFO_DATE, info.getDate().getTime());
			jsonStr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	public SvcInfo getUpdatedInfo(SvcInfo defaultInfo) {
		// Null when nothing is stored or the stored JSON cannot be read.
		String jsonStr = PrefsStore.getInstance().getString(keyForUpdatedInfo(defaultInfo), null);
		return !TextUtils.isEmpty(jsonStr) ? svcInfoFromJsonString(jsonStr)
				: null;
	}

	/**
	 * Callers serialize on mSyncObj. mIsUpdating makes a nested call from the same thread, for
	 * example from onUpdate, return false. New info is stored only when onUpdate returns true. The
	 * context is cleared even on failure or exception, and exceptions give false.
	 */
	public boolean update(final SvcUpdateContext context) {
		synchronized (mSyncObj) {
			if (!mIsUpdating) {
				mIsUpdating = true;
				try {
					if (mUpdateListener.onUpdate(context)) {
						setUpdatedInfo(context.getNew());
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mIsUpdating = false;
					context.clearContext();
				}
			}
			return false;
		}
	}
}
