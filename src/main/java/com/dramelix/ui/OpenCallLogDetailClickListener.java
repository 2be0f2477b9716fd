/*
 * Reports event "b65" to KpiMgr and MobclickAgent. It then opens
 * CreateContactDetailCallLogActivity for the current node, passing it as a parcelable under the
 * same key the contact screens use.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class OpenCallLogDetailClickListener implements View.OnClickListener {

	final CreateContactDetailActivity activity;

	OpenCallLogDetailClickListener(CreateContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("b65");
		MobclickAgent.onEvent(activity,
				"b65");

		Intent intent = new Intent();
		intent.setClass(activity.context,
				CreateContactDetailCallLogActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("com.dramelix.ui.par", activity.currentNode);
		intent.putExtras(mBundle);
		activity.context.startActivity(intent);
	}

}
