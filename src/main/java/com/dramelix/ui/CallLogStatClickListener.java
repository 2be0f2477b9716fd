/*
 * Opens CreateCallLogActivity with the SMS body, the source list and the same mode-dependent
 * extras as the call-log open button. When the contact adapter is in mode 2 or 3, it first reports
 * event "b73" to both KpiMgr and MobclickAgent.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class CallLogStatClickListener implements View.OnClickListener {

	final CreateActivityAdapter holder;

	CallLogStatClickListener(CreateActivityAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Only modes 2 and 3 report the event; the screen opens in every mode.
		if (holder.app.createActivity.contactAdapter.mode == 2
				|| holder.app.createActivity.contactAdapter.mode == 3) {
			KpiMgr.getInstance().submitUrl("b73");
			MobclickAgent.onEvent(holder.app.createActivity.getApplicationContext(),
					"b73");
		}
		Intent intent = new Intent();

		intent.setClass(holder.createActivity, CreateCallLogActivity.class);
		Bundle mBundle = new Bundle();

		// Only mode 2 adds the adapter-state extra, so mode 3 opens the screen without it.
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

		holder.createActivity.startActivity(intent);
	}

}
