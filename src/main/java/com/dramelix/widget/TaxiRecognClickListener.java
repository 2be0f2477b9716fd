/*
 * On click, places a direct phone call to the recognized taxi phone number. It records a KPI
 * event, then starts ACTION_CALL from the notify popup's service with the new-task flag.
 */
package com.dramelix.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.net.KpiMgr;

class TaxiRecognClickListener implements View.OnClickListener {
	final PopupNotify popupNotify;
	final ContentRecognHelper.TaxiRecogn taxiRecogn;

	public void onClick(View v) {
		KpiMgr.getInstance();
		KpiMgr.submitUrl("ACR");
		// ACTION_CALL starts the call directly, without a dialer confirmation step, and requires
		// the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.taxiRecogn.strPhoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.popupNotify.msgService.startActivity(intent);
	}

	TaxiRecognClickListener(PopupNotify popupNotify,
			ContentRecognHelper.TaxiRecogn taxiRecogn) {
		this.popupNotify = popupNotify;
		this.taxiRecogn = taxiRecogn;
	}
}
