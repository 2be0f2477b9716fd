/*
 * Describes a number that users have tagged: the tag, how many users gave it, and whether the
 * current user marked it.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class UserMarkedNumber extends NumberBase {

	public UserMarkedNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}
	
	private String tag;
	private int count;
	private boolean isMarkBySelf = false;
	
	/**
	 * Compares display strings, so count and tag must both agree, except that any counts of 0 or
	 * below compare by tag alone.
	 */
	public boolean equalsWith(UserMarkedNumber o) {
		return super.equalsWith(o) &&
				TextUtils.equals(this.toString(), o.toString());
	}

	public int getCount() {
		return count;
	}

	public String getTag() {
		return tag;
	}

	public boolean isMarkBySelf() {
		return isMarkBySelf;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMarkBySelf(boolean isMarkBySelf) {
		this.isMarkBySelf = isMarkBySelf;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String toString() {
		// With count 3 and tag T this gives "3人标记为T"; a count of 0 or less returns the bare tag.
		return count > 0 ? String.format("%d人标记为%s", count, tag) : tag;
	}

}
