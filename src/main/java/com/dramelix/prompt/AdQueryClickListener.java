package com.dramelix.prompt;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.net.KpiMgr;

import java.util.ArrayList;

/**
 * Starts a chat for the ad's phone number and name on the message's SIM.
 */
class AdQueryClickListener implements View.OnClickListener {
	final AdRecognizer.AdData adData;
	final MsgNodeEx node;
	final PromptPageAdapter owner;

	AdQueryClickListener(PromptPageAdapter owner, AdRecognizer.AdData ad, MsgNodeEx node) {
		this.owner = owner;
		this.adData = ad;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.submitUrl("AF1");

		String address = adData.mPubPhoneNum;
		String name = adData.mName;
		ArrayList<String> ids = new ArrayList<String>();

		// Each ad item adds up to two ids, single first, then multi. Three items, one with both,
		// give four ids.
		for (int i = 0; i < adData.AdDataItem.size(); i++) {
			AdRecognizer.AdItemData itemData = (AdRecognizer.AdItemData) adData.AdDataItem.get(i);

			if (itemData.mAdSingleItemData != null)
				ids.add(itemData.mAdSingleItemData.mSingleId);
			if (itemData.mAdMulItemData != null)
				ids.add(itemData.mAdMulItemData.mMajorId);

		}

		// The chat screen takes no ad ids, so the chat opens with the ad's number and name only.
		DrameLixApp.getInstance().openChatFull(owner.page, address, null, name, false, null, node.simId);
	}
}
