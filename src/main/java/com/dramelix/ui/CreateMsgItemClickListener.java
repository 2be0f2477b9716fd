package com.dramelix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dramelix.bean.TelNode;

/**
 * A tapped suggestion becomes a recipient and the suggestion list closes.
 */
class CreateMsgItemClickListener implements AdapterView.OnItemClickListener {
	final CreatMsgActivity activity;

	CreateMsgItemClickListener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TelNode node = (TelNode) activity.listAdapter.getItem(position);
		activity.contactLayout.addContactNode(node);
		activity.listAdapter.search("");
		activity.resultList.setVisibility(View.GONE);
		activity.updateSendButton();
	}
}
