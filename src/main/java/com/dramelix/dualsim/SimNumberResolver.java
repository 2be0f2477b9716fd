package com.dramelix.dualsim;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * The subscriber id (IMSI) that marks which SIM a message belongs to, for the sms column that
 * DualSimUtil.getImsiColumnName finds (sms_imsi_data): resolveNumber gives the id of the SIM in a
 * slot, resolveSimId the slot whose SIM has a stored id.
 */
public class SimNumberResolver {

	public static String resolveNumber(Context context, int simId) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (Build.VERSION.SDK_INT >= 24) {
				SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(simId);
				if (info != null)
					return tm.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
			}
			return simId == 0 ? tm.getSubscriberId() : null;
		} catch (SecurityException e) {
			// the id is readable only with the phone-state permission (and on Android 10+ not at all)
			return null;
		}
	}

	/** 1 when the stored id is the second SIM's, else 0 (the first SIM or unknown). */
	public static int resolveSimId(Context context, String value) {
		return value != null && value.equals(resolveNumber(context, 1)) ? 1 : 0;
	}
}
