/*
 * Turns the Volley JSON array reply of a version check into one DownloadCallback call. Only the
 * first element is read, and the callback fires only when its url and version are non-empty and
 * its date is positive. An empty array, a missing key or any other JSON error results in no call.
 */
package com.dramelix.download;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VersionResponseListener implements com.android.volley.Response.Listener {

	final DownloadCallback callback;
	
	VersionResponseListener(DownloadCallback callback) {
		this.callback = callback;
	}
	@Override
	public void onResponse(Object response) {
		// The cast relies on the request being a JsonArrayRequest, which is how DownloadHelper
		// builds it.
		parseVersionArray((JSONArray)response);
	}
	
	public void parseVersionArray(JSONArray versionInfo) {
		try {
			if (null != versionInfo && versionInfo.length() > 0) {
				JSONObject json = versionInfo.getJSONObject(0);
				if (null != json) {
					String url = json.getString("url");
					long date = json.getLong("date");
					String ver = json.getString("version");
					if (!TextUtils.isEmpty(url) &&
							!TextUtils.isEmpty(ver) &&
							date > 0) {
						callback.onUpdateAvailable(url, ver, date);
					}
				}
			}
		} catch (JSONException e) {
		}
	}
}
