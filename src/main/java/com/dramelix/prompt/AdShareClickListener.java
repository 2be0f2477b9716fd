/*
 * Handles a tap on an ad's share control. It first calls KpiManager.submitKpiString, then gathers
 * the ids of the ad's items. It passes those ids to the app's shareAd, together with the
 * controller's page, the message's raw body and the publisher's name and phone.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.kernel.AdRecognizer.AdData;
import com.dramelix.kernel.AdRecognizer.AdItemData;
import com.dramelix.net.KpiManager;

import java.util.ArrayList;

class AdShareClickListener implements View.OnClickListener
{
	final PromptController owner;

	private final AdData adData;

	private final MsgNodeEx node;

	AdShareClickListener(PromptController controller, AdData adData, MsgNodeEx node)
	{
		super();
		owner = controller;
		this.adData = adData;
		this.node = node;
	}

	@Override
	public void onClick(View v)
	{
		KpiManager.submitKpiString("");

		String pub_phone = adData.mPubPhoneNum;
		String pub_name = adData.mName;
		ArrayList<String> mArrayList = new ArrayList<String>();
		AdItemData mItemData;
		// Each item adds its single id when it has single data and its major id when it has multi
		// data, so one item gives zero, one or two ids.
		for (int i = 0; i < adData.AdDataItem.size(); i++)
		{
			mItemData = (AdItemData) adData.AdDataItem.get(i);
			if (mItemData.mAdSingleItemData != null)
			{
				mArrayList.add(mItemData.mAdSingleItemData.mSingleId);
			}
			if (mItemData.mAdMulItemData != null)
			{
				mArrayList.add(mItemData.mAdMulItemData.mMajorId);
			}
		}
		DrameLixApp.getInstance().shareAd(owner.page, node.rawBody, pub_name, pub_phone, mArrayList);
	}
}
