package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.TelNode;

class TongMingPickListener implements View.OnClickListener {
	final MainTongMingActivity activity;
	final int position;

	TongMingPickListener(MainTongMingActivity createdActivity, int position) {
		activity = createdActivity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// position indexes adapter.visibleItems as it was when the menu was built; the list is refreshed
		// before the popup closes.
		TelNode node = (TelNode) activity.adapter.visibleItems.get(position);
		activity.app.deleteThreadData(node, activity);
		activity.refreshList();
		activity.popupWindow.dismiss();

	}
}
