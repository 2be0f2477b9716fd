/*
 * An updatable service that builds brand details for a number from a partner id and stores a
 * brand's details as a partner.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.BrandNumber;

public interface IPartnerNumberService extends IUpdatableSvc
{
	BrandNumber getPartnerById(PhoneNumber target, int pid);
	
	BrandNumber fillPicAndAddItem(BrandNumber brandNumber);
}
