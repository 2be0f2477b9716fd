/*
 * One number store: reports its package info and returns a pair of mark and integer count for a
 * number.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.util.Pair;

import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

public interface ILocalNumber
{
	public SvcInfo getCurrentSvcInfo();
	public Pair findFromLocal(PhoneNumber number);
}
