package com.dramelix.ui;

import android.view.View;

import com.dramelix.search.SearchTextListener;

/**
 * Shows the contacts matching the text typed in the recipient bar; the list is hidden while
 * nothing matches.
 */
class CreateMsgSearchListener implements SearchTextListener {
	final CreatMsgActivity activity;

	CreateMsgSearchListener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(String newContent) {
		activity.listAdapter.search(newContent);
		if (activity.listAdapter.getCount() > 0) {
			activity.resultList.setVisibility(View.VISIBLE);
		} else {
			activity.resultList.setVisibility(View.GONE);
		}
		activity.updateSendButton();
	}
}
