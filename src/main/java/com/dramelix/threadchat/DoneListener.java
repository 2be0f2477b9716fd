/*
 * Ends batch selection. If the batch controller's subtitle is not null, it goes into the message
 * input. Then the batch state is cleared and the controller dropped, the dual-SIM buttons are
 * shown again in dual-SIM mode, and the chat list is refreshed.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.R;

class DoneListener implements OnDoneListener {
	
	final ChatListActivity activity;

	DoneListener(ChatListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDone() {
	    String selection = activity.batchController.getSubtitle();
	    if (selection != null) {
	        activity.messageInput.setText(selection);
	    }
	    activity.clearBatchState();
	    // The subtitle has to be read before this line, because the controller is gone afterwards.
	    activity.batchController = null;
	    if (activity.dualSimMode) {
	    	View dualSimContainer = activity.bottomSenderLayout.findViewById(R.id.chatlist_dualsim_container);
            dualSimContainer.setVisibility(View.VISIBLE);
	    }
	    activity.chatListView.notifyChanged();
	}
}
