/*
 * Pairs a phone number with its official title; equality needs both the number match and the same
 * title, and toString returns the title, which may be null.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class OfficialNumber extends NumberBase {

	public OfficialNumber(PhoneNumber phoneNumber) {
		this(phoneNumber, null);
	}
	
	public OfficialNumber(PhoneNumber phoneNumber, String title) {
		super(phoneNumber);
		this.offisialTitle = title;
	}
	
	private String offisialTitle;
	
	public boolean equalsWith(OfficialNumber o) {
		return super.equalsWith(o)
				&& TextUtils.equals(offisialTitle, o.getOffisialTitle());
	}
	
	public String getOffisialTitle() {
		return offisialTitle;
	}
	
	public void setOffisialTitle(String offisialTitle) {
		this.offisialTitle = offisialTitle;
	}
	
	public String toString() {
		return getOffisialTitle();
	}
	
}
