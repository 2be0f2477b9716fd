/*
 * Handles a tap on a recognized ad attached to a message. It records a KPI event, gathers the ids
 * of the ad's items and reports the click through the application singleton, along with the
 * message's sourceId and the ad's name and public phone number.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.net.KpiManager;

import java.util.ArrayList;

class AdDataClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private final AdRecognizer.AdData adData;
	private final Context context;
	private final MergedMsgNode node;

	AdDataClickListener(ChatAdapter adapter, AdRecognizer.AdData adData,
			Context context, MergedMsgNode node) {
		super();
		this.adapter = adapter;
		this.adData = adData;
		this.context = context;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		KpiManager.submitKpiString("");
		final String pubPhoneNum = adData.mPubPhoneNum;
		final String sanId = adData.mName;
		ArrayList<String> adItemIds = new ArrayList<String>();
		// Each item adds its single-item id, its multi-item major id, both or neither, in list
		// order, so an ad with no ids still reports a click with an empty list.
		for (int i=0; i< adData.AdDataItem.size(); i++) {
			AdRecognizer.AdItemData itemData = (AdRecognizer.AdItemData) adData.AdDataItem.get(i);
			if (itemData.mAdSingleItemData != null) {
				adItemIds.add(itemData.mAdSingleItemData.mSingleId);
			}
			if (itemData.mAdMulItemData != null) {
				adItemIds.add(itemData.mAdMulItemData.mMajorId);
			}
		}
		DrameLixApp.getInstance().submitAdClick(
				context,
				node.sourceId, sanId, pubPhoneNum, adItemIds);
	}

}
