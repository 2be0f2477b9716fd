/*
 * Shows the quick-search bar of CreateActivity for message 1 with arg1 equal to 1, and hides it
 * for any other arg1. Every message, including other codes, is then passed to the base Handler.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dramelix.R;

class QuickSearchHandler extends Handler {

	final CreateActivity activity;

	QuickSearchHandler(CreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.arg1 == 1) {
				activity.findViewById(R.id.conact_select_quick_search_bar)
						.setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.conact_select_quick_search_bar)
						.setVisibility(View.GONE);
			}
			break;
		}

		super.handleMessage(msg);

	}

}
