/*
 * Handles a tap on a card's ad strip. It first submits a fixed tag through KpiMgr, then opens the
 * full chat for the ad's publisher number and name, passing the SIM id of the message node the
 * card shows. All four fields are set once by the constructor, which MergedMsgCardHolder.bind
 * calls each time an ad matches the card.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.net.KpiMgr;

import java.util.ArrayList;

class AdClickListener2
  implements View.OnClickListener
{
  AdClickListener2(MergedMsgCardHolder owner, AdRecognizer.AdData adData, Context context, MergedMsgNode node)
  {
    this.owner = owner;
    this.adData = adData;
    this.context = context;
    this.node = node;
  }
  
  @Override
  public void onClick(View v)
  {
    KpiMgr.submitUrl("AF1");
    String PubNum = this.adData.mPubPhoneNum;
    String PubName = this.adData.mName;
    ArrayList idList = new ArrayList();
    for (int i = 0; i < this.adData.AdDataItem.size(); i++)
    {
      AdRecognizer.AdItemData itemData = (AdRecognizer.AdItemData)this.adData.AdDataItem.get(i);
      if (itemData.mAdSingleItemData != null) {
        idList.add(itemData.mAdSingleItemData.mSingleId);
      }
      if (itemData.mAdMulItemData != null) {
        idList.add(itemData.mAdMulItemData.mMajorId);
      }
    }
    DrameLixApp.getInstance().openChatFull(this.context, PubNum, null, PubName, false, null, this.node.simId);
  }
  
  final MergedMsgCardHolder owner;
  final AdRecognizer.AdData adData;
  final Context context;
  final MergedMsgNode node;
}
