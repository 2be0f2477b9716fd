/*
 * Runs when the input panel closes. It moves any pending text into the input box, refreshes the
 * send button and drops the panel reference. It then shows the dual-SIM selector again if that is
 * enabled, and restores the list state.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.R;

class ChatListCallback implements OnPanelClosedListener {

	final ChatListActivity activity;

	ChatListCallback(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onPanelClosed() {
		// Must be read before inputPanel is cleared below; a null result leaves the current input
		// text unchanged.
		String msgString = activity.inputPanel.getPendingText();
		if (msgString != null) {
			activity.inputEdit.setText(msgString);
		}
		activity.refreshSendButton();

		activity.inputPanel = null;
		if (activity.dualSimEnabled) {
			activity.inputBar
					.findViewById(R.id.chatlist_dualsim_container)
					.setVisibility(View.VISIBLE);
		}

		activity.listController.restoreState();
	}

}
