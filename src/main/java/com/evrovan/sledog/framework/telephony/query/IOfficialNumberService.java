/*
 * Updatable service contract for looking up the official name registered for a phone number,
 * returned as an OfficialNumber.
 */
package com.evrovan.sledog.framework.telephony.query;

import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;

public interface IOfficialNumberService extends IUpdatableSvc {
	
	public OfficialNumber query(PhoneNumber phoneNumber);
	
}
