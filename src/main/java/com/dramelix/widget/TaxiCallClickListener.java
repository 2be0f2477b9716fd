/*
 * Handles a tap on a recognized taxi number: it sends the KPI code ACR, then passes the number to
 * the owner's caller.
 */
package com.dramelix.widget;

import android.view.View;

import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.net.KpiManager;

class TaxiCallClickListener implements View.OnClickListener {
	final PopupNotify owner;
	private final ContentRecognHelper.TaxiRecogn recognResult;

	TaxiCallClickListener(PopupNotify owner,
			ContentRecognHelper.TaxiRecogn recognResult) {
		this.owner = owner;
		this.recognResult = recognResult;
	}

	public void onClick(View view) {
		KpiManager.getInstance();
		KpiManager.submitKpiString("ACR");
		owner.host.caller.call(recognResult.strPhoneNumber);
	}
}
