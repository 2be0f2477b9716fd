package com.dramelix.widget;

import android.view.View;

import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.net.KpiMgr;

/**
 * Reports the click, then dials the number taken from the recognition result.
 */
class TaxiRecognClickListener implements View.OnClickListener {
	final PopupNotify popupNotify;
	final ContentRecognHelper.TaxiRecogn taxiRecogn;

	public void onClick(View v) {
		KpiMgr.getInstance();
		KpiMgr.submitUrl("ACR");
		this.popupNotify.msgService.callHelper.dial(this.taxiRecogn.strPhoneNumber);
	}

	TaxiRecognClickListener(PopupNotify popupNotify,
			ContentRecognHelper.TaxiRecogn taxiRecogn) {
		this.popupNotify = popupNotify;
		this.taxiRecogn = taxiRecogn;
	}
}
