/*
 * Handles a tap on the contact row at a fixed position. It records the tapped TelNode on
 * CreateActivity. With a non-empty SMS body, it opens a chat to that number carrying the body.
 * Otherwise it stores the position, sets pendingIndex to 0 and opens CreateContactDetailActivity
 * with the node as a parcelable.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.bean.TelNode;

class ContactItemClickListener implements View.OnClickListener {

	final CreateActivityAdapter holder;
	final int position;

	ContactItemClickListener(CreateActivityAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position was fixed when the listener was built, but it indexes the display list as
		// it stands at click time.
		holder.createActivity.clickedNode = (TelNode) holder
				.getDisplayList().get(
						position);

		if (holder.createActivity.smsBody != null
				&& !"".equals(holder.createActivity.smsBody)) {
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
	}

}
