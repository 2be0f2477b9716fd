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
		// Opens the merged chat of the selected contact and closes only when one is selected; the
		// AEE event is logged either way.
		if (null != MainTongMingActivity.selectedNode) {
			activity.app.openChatForNode(arg0.getContext(),
					MainTongMingActivity.selectedNode);
			activity.finish();
		}
		KpiMgr.submitAsync(arg0.getContext(), "AEE");
	}

}
