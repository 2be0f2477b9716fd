/*
 * Starts sending from the saved collection, but first checks that any linked SMS still exists.
 * Group collections send to every stored mobile paired with its name; any other type opens a
 * conversation with the collection's address.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;

import java.util.ArrayList;
import java.util.List;

class SendCheckedClickListener implements View.OnClickListener {
	SendCheckedClickListener(CollectionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The lookup runs only for a positive SMS id: id 0 skips it and proceeds, while id 42 with
		// no SMS found shows a toast instead.
		if (!(activity.collectionData.smsId > 0 && activity.app.findSms(activity.collectionData.smsId) == null)) {
			if (activity.collectionData.type == TelNode.TYPE_GROUP) {
				List<String> mobiles = activity.collectionData.getMobiles();
				List<String> mobileNames = activity.collectionData.getMobileNames();
				// When the list sizes differ, nothing is sent, but the popup is still dismissed
				// below.
				if (mobiles.size() == mobileNames.size()) {
					List<RecipNode> recipients = new ArrayList<RecipNode>();
					for (int i = 0; i < mobiles.size(); i++) {
						RecipNode node = new RecipNode();
						node.name = mobileNames.get(i);
						node.number = mobiles.get(i);
						node.type = 0;
						recipients.add(node);
					}
					activity.app.sendToRecipients(activity, recipients, null);
				}
			} else {
				activity.app.openConversation(activity, activity.collectionData.address, null, null, false);
			}
			activity.menuPopup.dismiss();
		} else {
			Toast.makeText(activity, "短信已删除", Toast.LENGTH_SHORT).show();
			activity.menuPopup.dismiss();
		}
	}
	final CollectionEditActivity activity;
}
