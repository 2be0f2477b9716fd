package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ChatBgApplyClickListener implements View.OnClickListener {
  final ChatListBackGroundSet backgroundSet;
  
  ChatBgApplyClickListener(ChatListBackGroundSet backgroundSet) {
    this.backgroundSet = backgroundSet;
  }

  @Override
  public void onClick(View v) {
    KpiMgr.getInstance();
    KpiMgr.submitUrl("ABM");
    MobclickAgent.onEvent(backgroundSet, "ABM");
    backgroundSet.applyBackground();
  }
}
