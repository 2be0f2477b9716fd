/*
 * Turns a raw phone number string into a classified PhoneNumber or a normalized digit string.
 */
package com.evrovan.sledog.framework.telephony;

public interface IPhoneNumberParser {
	public PhoneNumber parse(String phoneNumber);
	
	public String normalizePhoneNumber(String phoneNumber);
}
