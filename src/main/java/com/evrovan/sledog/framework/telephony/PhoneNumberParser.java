/*
 * Classifies phone numbers, defaulting to China. A leading +86, 0086 or stray 0 is stripped,
 * non-digits are dropped and a known call prefix is removed. The number is then tried as an
 * 11-digit mobile, as a fixed line split by region code, as a foreign number keyed by country
 * code, and as an international redirect number. Each check writes its findings into the given
 * PhoneNumber and returns whether it matched. parse skips the later checks once one matches,
 * except that an unplaced fixed number starting 01 is retried as a redirect. Region lookups go to
 * the injected IRegionService and country lookups to a CountryCodes table.
 */
package com.evrovan.sledog.framework.telephony;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.framework.telephony.region.CountryCodes;
import com.evrovan.sledog.framework.telephony.region.CountryInfo;
import com.evrovan.sledog.framework.telephony.region.IRegionService;
import com.evrovan.sledog.framework.telephony.region.RegionInfo;

import java.util.HashSet;
import java.util.Set;

public class PhoneNumberParser implements IPhoneNumberParser {

	private static final String[] IP_PREFIX = new String[] { "17909", "17951",
			"17911", "17900", "12520", "10193", "12593" };
	private static Set IP_PREFIX_SET = new HashSet();
	private static int MIN_IP_PREFIX_LEN = Integer.MAX_VALUE;
	private static int MAX_IP_PREFIX_LEN = Integer.MIN_VALUE;
	static {
		// Every prefix here has five digits, so both bounds end at 5; because of the else-if, the
		// maximum is only raised from the second prefix on.
		for (String pre : IP_PREFIX) {
			final int preLen = pre.length();
			IP_PREFIX_SET.add(pre);
			if (preLen < MIN_IP_PREFIX_LEN)
				MIN_IP_PREFIX_LEN = preLen;
			else if (preLen > MAX_IP_PREFIX_LEN)
				MAX_IP_PREFIX_LEN = preLen;
		}
	}

	private CountryCodes mCountryCodes = new CountryCodes();
	private IRegionService mRegionService;
	
	public PhoneNumberParser(IRegionService regionQueryService) {
		mRegionService = regionQueryService;
	}

	/**
	 * Restores a trunk 0 where the country code was cut. It then strips a region code the region
	 * service recognizes, as long as at least three digits remain. Otherwise it accepts any 6 to 8
	 * digit number as a fixed line without a region.
	 */
	private boolean checkFixedPhoneNumber(final PhoneNumber wrapper, final boolean isZeroElided) {
		String originNumber = wrapper.getOriginNumber();
		// A nine-digit number still beginning 86 may be a China number that lost its 0: for
		// "861088888" the code "010" is looked up and, if known, the number becomes "01088888".
		if (originNumber.startsWith("86") && originNumber.length() == 9) {
			final char ch2 = originNumber.charAt(2);
			if (ch2 == '1' || ch2 == '2') {
				final String possibleZeroElidedNumber = "0" + originNumber.substring(2, 4);
				if (!TextUtils.isEmpty(mRegionService.getRegionNameForCode(possibleZeroElidedNumber)))
					originNumber = "0" + originNumber.substring(2);
			}
		}
		// Set when removeRaw86 cut +86 or 0086, since those drop the trunk 0: "+861088888888"
		// arrives as "1088888888" and becomes "01088888888".
		if (isZeroElided) {
			if (!originNumber.startsWith("0"))
				originNumber = "0" + originNumber;
		}
		final int len = originNumber.length();
		if (len < 6)
			return false;
		RegionInfo region = mRegionService.getFixedPhoneRegion(originNumber);
		boolean isLocalFixedNumber = false;
		if (region != null) {
			// Only as many leading digits as the region code has are cut; with region "010",
			// "01088888888" leaves the local number "88888888".
			final int localLength = len - (region.getRegionCode().length());
			if (localLength >= 3) {
				originNumber = originNumber.substring(region.getRegionCode().length(), len);
				isLocalFixedNumber = true;
			}
		}
		// If a region matched but left fewer than three digits, this fallback still applies, and
		// the region is recorded along with the unsplit number.
		if (!isLocalFixedNumber)
			isLocalFixedNumber = len >= 6 && len <= 8;
		if (isLocalFixedNumber) {
			wrapper.setNumberType(PhoneNumber.TYPE_FIXED);
			wrapper.setLocalNumber(originNumber);
			if (region != null)
				wrapper.setRegion(region.getRegionCode(), region.getRegionName());
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the raw number, not the digits, turning a leading + into 00; numbers with 0086 and
	 * anything not starting 00 are rejected.
	 */
	private boolean checkForeignNumber(final PhoneNumber wrapper) {
		String num = wrapper.getRawNumber();
		if (num.startsWith("+"))
			num = "00" + num.substring(1);
		if (!num.startsWith("00") || num.startsWith("0086"))
			return false;
		final int len = num.length();
		// Country codes of four down to one digit are tried, each needing at least one digit after
		// it, so the longest code CountryCodes knows wins; the local number keeps the whole
		// 00-prefixed form.
		for (int d = 4; d > 0; d--) {
			final int end = 2 + d;
			if (len <= end)
				continue;
			final String countryCode = num.substring(2, end);
			final CountryInfo country = mCountryCodes.getCountry(countryCode);
			if (country != null) {
				wrapper.setNumberType(PhoneNumber.TYPE_FOREIGN);
				wrapper.setLocalNumber(num);
				wrapper.setCountry(country.getCode(), country.getName());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the type and country are set here; the caller decides what the local number becomes.
	 */
	private boolean checkInternationalRedirect(final PhoneNumber wrapper, final String rawNumber) {
		final CountryInfo redirectCountryInfo = getForeignRedirectCountryCode(rawNumber);
		if (redirectCountryInfo == null)
			return false;
		wrapper.setNumberType(PhoneNumber.TYPE_INTERNATIONAL_REDIRECT);
		wrapper.setCountry(redirectCountryInfo.getCode(), redirectCountryInfo.getName());
		return true;
	}
	
	private boolean checkMobileNumber(final PhoneNumber wrapper) {
		final String num = wrapper.getOriginNumber();
		final int len = num.length();
		if (len < 11)
			return false;
		// Only exactly 11 digits starting with 1 qualify, and the region service must also know
		// the number's region.
		final boolean isLocalNumber = (len == 11 && num.charAt(0) == '1');
		if (!isLocalNumber)
			return false;
		final RegionInfo region = mRegionService.getMobileRegion(num);
		if (region != null) {
			wrapper.setNumberType(PhoneNumber.TYPE_MOBILE);
			wrapper.setLocalNumber(num);
			wrapper.setRegion(region.getRegionCode(), region.getRegionName());
			return true;
		}
		return false;
	}

	/**
	 * Needs a raw number of at least 8 characters starting 000 or +0, then 19, then 0, 3, 5 or 6,
	 * followed by 4 to 7 more characters. For "+01951123" the rest is "1123" and country "1" is
	 * looked up.
	 */
	private CountryInfo getForeignRedirectCountryCode(final String number) {
		if (number == null)
			return null;
		final int numLen = number.length();
		if (numLen < 8)
			return null;
		String realNumber = "";
		if (number.startsWith("000"))
			realNumber = number.substring(3, numLen);
		else if (number.startsWith("+0"))
			realNumber = number.substring(2, numLen);
		if (realNumber.length() < 4)
			return null;
		if (!realNumber.startsWith("19"))
			return null;
		final char firstAfter2 = realNumber.charAt(2);
		if (firstAfter2 != '0' && firstAfter2 != '3' &&
				firstAfter2 != '5' && firstAfter2 != '6')
			return null;
		final String foreignNumber = realNumber.substring(3, realNumber.length());
		final int len = foreignNumber.length();
		if (len < 4)
			return null;
		// Only d equal to the length minus 3 passes, so exactly one code is looked up and three
		// digits always follow it; lengths above 7 find none.
		for (int d = 1; d <= 4; d++) {
			if (len - d != 3)
				continue;
			final String countryNumber = foreignNumber.substring(0, d);
			final CountryInfo country = mCountryCodes.getCountry(countryNumber);
			if (country != null)
				return country;
		}
		return null;
	}

	/**
	 * Tries prefixes longest first and cuts the first match, so "1795113800138000" becomes
	 * "13800138000"; numbers shorter than the shortest prefix pass unchanged.
	 */
	private String removeIPPrefix(final String phoneNumber) {
		final int len = phoneNumber.length();
		if (len < MIN_IP_PREFIX_LEN)
			return phoneNumber;
		for (int l = Math.min(len, MAX_IP_PREFIX_LEN); l >= MIN_IP_PREFIX_LEN; l--) {
			final String prefix = phoneNumber.substring(0, l);
			if (IP_PREFIX_SET.contains(prefix)) {
				return phoneNumber.substring(l);
			}
		}
		return phoneNumber;
	}

	private String removeNonDigits(final String rawNumber) {
		final StringBuilder sb = new StringBuilder();
		final int len = rawNumber.length();
		for (int i = 0; i < len; i++) {
			final char ch = rawNumber.charAt(i);
			if (Character.isDigit(ch))
				sb.append(ch);
		}
		return sb.toString();
	}
	
	/**
	 * The flag is true only when +86 or 0086 was cut. A 12-digit number like "013800138000" loses
	 * its leading 0 with the flag false, and anything else is returned as is.
	 */
	private static Pair<String, Boolean> removeRaw86(final String number) {
		Pair<String, Boolean> pair = null;
		if (number.startsWith("+86"))
			pair = new Pair<String, Boolean>(number.substring(3), true);
		else if (number.startsWith("0086"))
			pair = new Pair<String, Boolean>(number.substring(4), true);
		else if (number.length() == 12 && number.startsWith("01") &&
				number.charAt(2) != '0')
			pair = new Pair<String, Boolean>(number.substring(1), false);
		else
			pair = new Pair<String, Boolean>(number, false);
		return pair;
	}

	/**
	 * On a redirect match the digit, local and origin numbers are all set to every digit of the
	 * raw number.
	 */
	private boolean treatBroadPhoneCase(final PhoneNumber wrapper, final String rawNumber) {
		if (checkInternationalRedirect(wrapper, rawNumber)) {
			wrapper.setDigitNumber(removeNonDigits(wrapper.getRawNumber()));
			wrapper.setLocalNumber(wrapper.getDigitNumber());
			wrapper.setOriginNumber(wrapper.getDigitNumber());
			return true;
		}
		return false;
	}

	/**
	 * Applies parse's cleanup steps without classifying; the country-prefix flag is discarded.
	 */
	@Override
	public String normalizePhoneNumber(String rawNumber) {
		Pair<String, Boolean> pair = removeRaw86(rawNumber);
		rawNumber = pair.first;
		rawNumber = removeNonDigits(rawNumber);
		rawNumber = removeIPPrefix(rawNumber);
		return rawNumber;
	}

	@Override
	public PhoneNumber parse(String rawNumber) {
		PhoneNumber wrapper = new PhoneNumber(rawNumber);
		// Raw numbers starting +01 get the redirect check first, before any China-specific
		// stripping.
		if (rawNumber.startsWith("+01") && treatBroadPhoneCase(wrapper, rawNumber))
			return wrapper;
		// The country stays China unless a foreign or redirect match replaces it.
		wrapper.setCountry("86", "中国");
		Pair<String, Boolean> pair = removeRaw86(rawNumber);
		final String digitNumber = removeNonDigits(pair.first);
		// Input with no digits, or with only a call prefix, returns with just the raw number and
		// country set.
		if (TextUtils.isEmpty(digitNumber))
			return wrapper;
		wrapper.setDigitNumber(digitNumber);
		String originNumber = removeIPPrefix(digitNumber);
		if (TextUtils.isEmpty(originNumber))
			return wrapper;
		wrapper.setOriginNumber(originNumber);
		wrapper.setLocalNumber(originNumber);
		// A number starting 00 after cleanup skips the mobile and fixed checks and goes straight
		// to the foreign and redirect checks.
		final boolean isForeignNumber = originNumber.startsWith("00");
		if (isForeignNumber || !checkMobileNumber(wrapper)) {
			if (!isForeignNumber && checkFixedPhoneNumber(wrapper, pair.second)) {
				// 固定电话不能拆分地域，但全号尚可判断国家，+01广义号码太长，固定电话判断会做substring
				if (TextUtils.isEmpty(wrapper.getRegionCode()) && digitNumber.startsWith("01")) {
					// The redirect check gets "+" plus the digits; if it fails, the fixed-line
					// result stands.
					if (treatBroadPhoneCase(wrapper, "+" + digitNumber))
						return wrapper;
				}
			} else if (!checkForeignNumber(wrapper)) {
				// A redirect match here keeps the origin number as the local number; with no match
				// the type stays unknown.
				checkInternationalRedirect(wrapper, wrapper.getRawNumber());
			}
		}
		return wrapper;
	}

}
