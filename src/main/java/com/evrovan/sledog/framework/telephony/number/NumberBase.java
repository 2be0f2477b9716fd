/*
 * Common base for numbers a lookup can return, keeping the phone number, a modification time, an
 * int source (local, cache or cloud) and a markable flag that starts true. Subclasses add fields
 * and extend the equality check.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class NumberBase {

	/**
	 * Values run 0, 1, 2, so an unset source stays 0 and reads as local.
	 */
	public static final int SRC_LOCAL = 0;
	public static final int SRC_CACHE = SRC_LOCAL+1;
	public static final int SRC_CLOUD = SRC_CACHE+1;
	
	private PhoneNumber phoneNumber;
	private long mtime;
	private int source;
	private boolean isMarkable = true;
	
	public NumberBase(PhoneNumber phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public static boolean equals(NumberBase o1, NumberBase o2) {
		return o1==null ? o2 == null : o1.equalsWith(o2);
	}
	
	public boolean equalsWith(NumberBase o) {
		// Needs the exact same runtime class, so a subclass never equals a plain NumberBase;
		// TextUtils.equals counts two null normalized numbers as equal.
		return o != null && o.getClass() == this.getClass() &&
				TextUtils.equals(phoneNumber.getNomalizedNumber(), 
								o.phoneNumber.getNomalizedNumber());
	}

	public long getMtime() {
		return mtime;
	}

	public PhoneNumber getPhoneNumber() {
		return phoneNumber;
	}
	
	public boolean isCache() {
		return source == SRC_CACHE;
	}
	
	public boolean isCloud() {
		return source == SRC_CLOUD;
	}
	
	public boolean isLocal() {
		return source == SRC_LOCAL;
	}

	public boolean isMarkable() {
		return isMarkable;
	}

	public void setMarkable(boolean isMarkable) {
		this.isMarkable = isMarkable;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}
	
	public void setSource(int src) {
		this.source = src;
	}
	
	public String toString() {
		return "";
	}
	
}
