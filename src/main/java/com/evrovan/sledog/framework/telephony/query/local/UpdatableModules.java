/*
 * Holds string keys that name updatable data modules. The two public keys equal the update keys
 * registered by the personal and universal number stores, and the rest are package-private.
 */
package com.evrovan.sledog.framework.telephony.query.local;

public class UpdatableModules {
	public static final String KEY_NUMBER_PER = "kNumberInfo";
	public static final String KEY_NUMBER_UNI = "kNumberInfoDef";
	static final String KEY_CLIENT_NUMBER = "kClientNumber";
	static final String KEY_KEYWORD = "kSMSKeyword";
	static final String KEY_OFFICIAL = "kOfficialTel";
	static final String KEY_PARTNER = "kPartnerdata";
	static final String KEY_REGEX = "kSMSRegex";
}
