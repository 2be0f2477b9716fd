/*
 * Toggles whether the current contact is an often-contact on the detail screen. With extra.type 0,
 * it reports "b63", adds the often-contact, sets type 1 and shows the switch as on. With type 1,
 * it reports "b64", removes the often-contact, sets type 0 and shows the switch as off.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ContactBlockSwitchAltClickListener implements View.OnClickListener {

	final CreateContactDetailActivity activity;

	ContactBlockSwitchAltClickListener(CreateContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentNode.isContact()) {
			if (activity.currentNode.extra != null
					&& activity.currentNode.extra.type == 0) {
				KpiMgr.getInstance().submitUrl("b63");
				MobclickAgent
						.onEvent(activity,
								"b63");

				activity.addOftenPerson();

				// The type changes only after addOftenPerson returns, so if that call throws, the
				// switch keeps its old state.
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
