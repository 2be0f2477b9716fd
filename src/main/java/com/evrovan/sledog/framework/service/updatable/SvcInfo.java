/*
 * Describes one updatable service by key, version string and date, with optional extra text; the
 * one-argument constructor uses a null version and the epoch date.
 */
package com.evrovan.sledog.framework.service.updatable;

import android.text.TextUtils;

import java.util.Date;

public class SvcInfo {
	private String mKey;
	private String mVersion;
	private Date mDate;
	private String mExtraInfo;

	public SvcInfo(String key) {
		this(key, null, new Date(0));
	}

	public SvcInfo(String key, String version, Date date) {
		mKey = key;
		mVersion = version;
		mDate = date;
	}

	public Date getDate() {
		return mDate;
	}

	public String getExtraInfo() {
		return mExtraInfo;
	}

	public String getKey() {
		return mKey;
	}

	public String getVersion() {
		return mVersion;
	}

	/**
	 * Drops the dots and parses what is left, so "1.2.3" gives 123; an empty or non-numeric
	 * version yields 0 after the stack trace is printed.
	 */
	public long getVersionNumber() {
		long ver = 0;
		if (!TextUtils.isEmpty(mVersion)) {
			try {
				ver = Long.parseLong(mVersion.trim().replace(".", ""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ver;
	}

	public void setExtraInfo(String extra) {
		mExtraInfo = extra;
	}

	@Override
	public String toString() {
		return String.format("%s[%s--%s]", mKey, mVersion, mDate.toLocaleString());
	}
}
