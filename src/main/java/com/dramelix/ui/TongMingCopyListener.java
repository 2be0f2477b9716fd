/*
 * Copy action for a popup-menu row: it copies the node's address through the application, closes
 * the popup and shows a long toast. position must still be a valid index into visibleItems.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

import com.dramelix.bean.TelNode;

class TongMingCopyListener implements View.OnClickListener {
	final MainTongMingActivity activity;
	final int position;

	TongMingCopyListener(MainTongMingActivity createdActivity, int position) {
		activity = createdActivity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		TelNode node = (TelNode) activity.adapter.visibleItems.get(position);
		activity.app.copyText(node.address);
		activity.popupWindow.dismiss();
		Toast.makeText(v.getContext(), "已复制到剪切板", Toast.LENGTH_LONG).show();
	}
}
