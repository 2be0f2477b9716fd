/*
 * Opens CreateCallLogActivity from a CreateActivityAdapter, passing the SMS body and the holder's
 * source list. When the contact adapter is in mode 2, it adds the adapter-state extra "3". When
 * the adapter needs a full search, it adds the "add" extra "0".
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CallLogOpenClickListener implements View.OnClickListener {

	final CreateActivityAdapter holder;

	CallLogOpenClickListener(CreateActivityAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		intent.setClass(holder.createActivity, CreateCallLogActivity.class);
		Bundle mBundle = new Bundle();

		if (holder.app.createActivity.contactAdapter.mode == 2) {
			mBundle.putString("com.dramelix.ui.CreMsgSelPerActivity.AdapterState",
					"3");
		}
		mBundle.putString("sms_body", holder.app.createActivity.smsBody);
		mBundle.putStringArrayList("com.dramelix.ui.CreateCallLogActivity",
				holder.sourceList);
		if (holder.app.createActivity.contactAdapter.needFullSearch) {
			mBundle.putString("com.dramelix.ui.spmaFilterListActivity.add",
					"0");
		}
		intent.putExtras(mBundle);

		// The intent is started from holder.createActivity, the same context it was built with.
		holder.createActivity.startActivity(intent);
	}

}
