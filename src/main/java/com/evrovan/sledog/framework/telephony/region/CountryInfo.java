package com.evrovan.sledog.framework.telephony.region;

public class CountryInfo {
	private final String mCode;
	private final String mName;

	public CountryInfo(String code, String name) {
		mCode = code;
		mName = name;
	}

	public String getCode() {
		return mCode;
	}

	public String getName() {
		return mName;
	}
}
