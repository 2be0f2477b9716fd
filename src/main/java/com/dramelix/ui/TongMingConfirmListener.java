package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;

class TongMingConfirmListener implements View.OnClickListener {
	final MainTongMingActivity activity;

	TongMingConfirmListener(MainTongMingActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public void onClick(View v) {
		// Opens the chat the list was opened from and closes only when its number is known; the
		// AEE event is logged either way.
		if (null != MainTongMingActivity.sourceAddress) {
			activity.app.openChatSimple(v.getContext(),
					MainTongMingActivity.sourceAddress);
			activity.finish();
		}
		KpiMgr.submitAsync(v.getContext(), "AEE");
	}

}
