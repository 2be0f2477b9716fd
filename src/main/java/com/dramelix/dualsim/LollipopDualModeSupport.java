package com.dramelix.dualsim;

import android.app.PendingIntent;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.dramelix.DrameLixApp;

import java.util.ArrayList;

/**
 * Per-SIM sending of Android 5.1 and later: the SmsManager of the subscription that sits in the
 * given SIM slot (SubscriptionManager). Before 5.1, or when the slot holds no active SIM, there is
 * none and the send methods return false, so DualSimUtil falls back to the default SmsManager.
 */
class LollipopDualModeSupport {

	static SmsManager getSmsManager(int simSlot) {
		if (Build.VERSION.SDK_INT < 22)
			return null;
		SubscriptionInfo info = SubscriptionManager.from(DrameLixApp.getInstance())
				.getActiveSubscriptionInfoForSimSlotIndex(simSlot);
		return info != null ? SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId()) : null;
	}

	static boolean sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, int simSlot) {
		SmsManager smsManager = getSmsManager(simSlot);
		if (smsManager == null)
			return false;
		smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		return true;
	}

	static boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList parts,
			ArrayList sentIntents, ArrayList deliveryIntents, int simSlot) {
		SmsManager smsManager = getSmsManager(simSlot);
		if (smsManager == null)
			return false;
		smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		return true;
	}
}
