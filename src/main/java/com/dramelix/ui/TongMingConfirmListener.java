package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;

class TongMingConfirmListener implements View.OnClickListener {
	final MainTongMingActivity activity;

	TongMingConfirmListener(MainTongMingActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public void onClick(View arg0) {
		// Opens map search and closes only when search text exists; the AEE event is logged either
		// way.
		if (null != MainTongMingActivity.mapSearchText) {
			activity.app.openMapSearch(arg0.getContext(),
					MainTongMingActivity.mapSearchText);
			activity.finish();
		}
		KpiMgr.submitAsync(arg0.getContext(), "AEE");
	}

}
