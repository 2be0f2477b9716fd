package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ContactBlockSwitchClickListener implements View.OnClickListener {

	final CreateContactDetailActivity activity;

	ContactBlockSwitchClickListener(CreateContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only contacts with non-null extra react. An extra.type of 0 adds the often-contact and
		// reports b63; 1 deletes it and reports b64. Other values are ignored. The stored state
		// flips only after the call.
		if (activity.currentNode.isContact()) {
			if (activity.currentNode.extra != null
					&& activity.currentNode.extra.type == 0) {
				KpiMgr.getInstance().submitUrl("b63");
				MobclickAgent
						.onEvent(activity,
								"b63");

				activity.addOftenPerson();

				activity.currentNode.extra.type = 1;
				activity.oftenBtn.setBackgroundResource(R.drawable.switch_on);
			} else if (activity.currentNode.extra != null
					&& activity.currentNode.extra.type == 1) {
				KpiMgr.getInstance().submitUrl("b64");
				MobclickAgent
						.onEvent(activity,
								"b64");

				activity.deleteOftenPerson();

				activity.currentNode.extra.type = 0;
				activity.oftenBtn.setBackgroundResource(R.drawable.switch_off);
			}
		}
	}

}
