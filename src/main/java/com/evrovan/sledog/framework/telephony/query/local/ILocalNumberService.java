/*
 * Looks up a number across local stores and exposes the package info of the common and personal
 * stores.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.util.Pair;

import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

public interface ILocalNumberService
{
	Pair findFromLocal(PhoneNumber number);
	SvcInfo getCommonPackageInfo();
	SvcInfo getPersonalPackageInfo();
}
