/*
 * Handles a row tap for the two screens that share CreateActivityAdapter. Mode 2 acts on
 * CreateActivity and mode 3 on the call-log activity. In both modes, a non-empty SMS body opens a
 * chat with the tapped number; otherwise the contact detail screen opens for the tapped node.
 * Other modes ignore the tap.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.bean.TelNode;

class ContactRowClickListener implements View.OnClickListener {

	final CreateActivityAdapter holder;
	final int position;

	ContactRowClickListener(CreateActivityAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// Mode 2 stores the tapped node in createActivity.clickedNode and sets pendingIndex to 0.
		if (holder.mode == 2) {
			holder.createActivity.clickedNode = (TelNode) holder
					.getDisplayList().get(
							position);

			if (holder.createActivity.smsBody != null
					&& !holder.createActivity.smsBody.equals("")) {
				holder.app.openChat(holder.app.createActivity,
						holder.createActivity.clickedNode.address,
						holder.createActivity.smsBody);
			} else {
				holder.createActivity.selectedCount = position;
				holder.createActivity.pendingIndex = 0;
				Intent intent = new Intent();
				intent.setClass(holder.createActivity,
						CreateContactDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("com.dramelix.ui.par",
						holder.createActivity.clickedNode);
				intent.putExtras(mBundle);
				holder.app.createActivity.startActivity(intent);
			}
		} else if (holder.mode == 3) {
			// Mode 3 stores the node on the call-log activity. It still writes selectedCount, and
			// pendingIndex 1, to the app's CreateActivity.
			holder.callLogActivity.currentNode = (TelNode) holder
					.getDisplayList().get(position);

			if (holder.callLogActivity.smsBody != null
					&& !holder.callLogActivity.smsBody.equals("")) {
				holder.app
						.openChat(
								holder.app.createActivity,
								holder.callLogActivity.currentNode.address,
								holder.callLogActivity.smsBody);
			} else {
				holder.app.createActivity.selectedCount = position;
				holder.app.createActivity.pendingIndex = 1;
				Intent intent = new Intent();
				intent.setClass(holder.callLogActivity,
						CreateContactDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("com.dramelix.ui.par",
						holder.callLogActivity.currentNode);
				intent.putExtras(mBundle);
				// The intent is built with the call-log activity as its context but started from
				// CreateActivity.
				holder.app.createActivity.startActivity(intent);
			}
		}

	}
}
