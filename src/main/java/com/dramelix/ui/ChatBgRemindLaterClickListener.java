package com.dramelix.ui;

import android.view.View;

import com.dramelix.os.SmsDatabaseHelper;

class ChatBgRemindLaterClickListener implements View.OnClickListener {
  final ChatListBackGroundSet backgroundSet;
  ChatBgRemindLaterClickListener(ChatListBackGroundSet backgroundSet) {
    this.backgroundSet = backgroundSet;
  }

  @Override
  public void onClick(View v) {
    SmsDatabaseHelper.getInstance(backgroundSet).upsertChatBgByTel(
        backgroundSet.phoneNumber, System.currentTimeMillis());
    backgroundSet.remindDialog.dismiss(); // 点击再次提醒按钮后，自动弹框消失
  }
}
