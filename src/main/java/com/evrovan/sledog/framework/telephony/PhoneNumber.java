/*
 * Holds one phone number as given, plus what PhoneNumberParser derives from it: digit forms, local
 * part, country, region and a type constant. The constructor rejects a null or empty string. The
 * setters are package-private, so only code in this package fills the other fields, and any of
 * them may stay null when parsing stops early.
 */
package com.evrovan.sledog.framework.telephony;

import android.text.TextUtils;

public final class PhoneNumber {
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_MOBILE = 1;
	public static final int TYPE_FIXED = 2;
	public static final int TYPE_FOREIGN = 3;
	public static final int TYPE_INTERNATIONAL_REDIRECT = 4;//国际短信转发典型号码

	private String mRawNumber;
	/**
	 * mDigitNumber keeps all digits once a country prefix is cut, mOriginNumber keeps those digits
	 * without a call prefix, and mLocalNumber keeps the part left after a region code is split
	 * off.
	 */
	private String mDigitNumber;
	private String mOriginNumber;
	private String mLocalNumber;
	private String mCountryCode;
	private String mCountryName;
	private String mRegionCode;
	private String mRegionName; // Filled if number type is fixed/mobile
	private int mNumberType = TYPE_UNKNOWN;

	public PhoneNumber(String number) {
		if (TextUtils.isEmpty(number))
			throw new IllegalArgumentException("empty raw number");
		mRawNumber = number;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public String getCountryName() {
		return mCountryName;
	}

	public String getDigitNumber() {
		return mDigitNumber;
	}
	
	public String getLocalNumber() {
		return mLocalNumber;
	}
	
	/**
	 * A fixed number with a region is rejoined, so region "010" and local "88888888" give
	 * "01088888888"; every other type returns the local number unchanged.
	 */
	public String getNomalizedNumber() {
		final int type = getNumberType();
		if (type == TYPE_FIXED) {
			String number;
			if (TextUtils.isEmpty(mRegionCode))
				number = mLocalNumber;
			else
				number = mRegionCode + mLocalNumber;
			return number;
		} else {
			return mLocalNumber;
		}
	}

	public int getNumberType() {
		return mNumberType;
	}

	public String getOriginNumber() {
		return mOriginNumber;
	}

	public String getRawNumber() {
		return mRawNumber;
	}

	public String getRegionCode() {
		return mRegionCode;
	}
	
	public String getRegionName() {
		return mRegionName;
	}
	
	void setCountry(String code, String name) {
		mCountryCode = code;
		mCountryName = name;
	}

	void setDigitNumber(String number) {
		mDigitNumber = number;
	}
	
	void setLocalNumber(String number) {
		mLocalNumber = number;
	}
	
	void setNumberType(int type) {
		mNumberType = type;
	}
	
	void setOriginNumber(String number) {
		mOriginNumber = number;
	}

	void setRegion(String code, String name) {
		mRegionCode = code;
		mRegionName = name;
	}

	@Override
	public String toString() {
		return String.format("%s-%s", getNomalizedNumber(), mRegionName);
	}
}
