/*
 * Answers a local number lookup by asking a personal store first and a general store second. It
 * keeps the first mark found and ORs together the counts reported by each store it consulted.
 * Package info comes straight from the matching store. The merged list of part numbers puts
 * personal entries ahead of general ones.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

import java.util.ArrayList;

public class DefaultLocalNumberService implements ILocalNumberService {

	private ILocalNumber mUniversality;
	private ILocalNumber mPersonality;

	public DefaultLocalNumberService(ILocalNumber universality, ILocalNumber personality) {
		mUniversality = universality;
		mPersonality = personality;
	}

	@Override
	public Pair findFromLocal(PhoneNumber number) {

		Pair resultInfo = null;

		// Returns null, not an empty pair, when either store is missing or the number has no
		// normalized form.
		if (mPersonality == null || mUniversality == null
				|| TextUtils.isEmpty(number.getNomalizedNumber())) {
			return resultInfo;
		}

		UserMarkedNumber userNumberMark = null;
		int count = 0;

		// 启动个性号码库和通用的查询
		Pair personalityPair = mPersonality.findFromLocal(number);
		if (personalityPair != null) {
			userNumberMark = (UserMarkedNumber) personalityPair.first;
			count |= (Integer) personalityPair.second;
		}

		// The general store is consulted only when the personal one gave no mark; e.g. personal
		// (null, 2) then general (mark, 1) yields (mark, 3).
		if (userNumberMark == null) {
			Pair universilFindResultPair = mUniversality.findFromLocal(number);
			if (universilFindResultPair != null) {
				userNumberMark = (UserMarkedNumber) universilFindResultPair.first;
				count |= (Integer) universilFindResultPair.second;
			}
		}

		resultInfo = new Pair(userNumberMark, count);
		return resultInfo;
	}

	@Override
	public SvcInfo getCommonPackageInfo() {
		return mUniversality.getCurrentSvcInfo();
	}

	/**
	 * Null lists from either store are skipped, so the result is never null.
	 */
	public ArrayList getPartLocalNumber() {
		ArrayList personalNumbers = ((LocalNumberBase) mPersonality).getPartLocalNumber();
		ArrayList universalNumbers = ((LocalNumberBase) mUniversality).getPartLocalNumber();

		ArrayList hmtResultList = new ArrayList();
		if (personalNumbers != null) {
			hmtResultList.addAll(personalNumbers);
		}

		if (universalNumbers != null) {
			hmtResultList.addAll(universalNumbers);
		}
		return hmtResultList;
	}

	@Override
	public SvcInfo getPersonalPackageInfo() {
		return mPersonality.getCurrentSvcInfo();
	}

	public ILocalNumber getPersonality() {
		return mPersonality;
	}

	public ILocalNumber getUniversality() {
		return mUniversality;
	}
}
