package com.dramelix.ui;

import android.view.View;

import com.dramelix.os.SmsDatabaseHelper;

class ChatBgNeverRemindClickListener implements View.OnClickListener {
  final ChatListBackGroundSet backgroundSet;
  ChatBgNeverRemindClickListener(ChatListBackGroundSet backgroundSet) {
    this.backgroundSet = backgroundSet;
  }

  @Override
  public void onClick(View v) {
    int hasRemindCount = -1;
    SmsDatabaseHelper.getInstance(backgroundSet).upsertChatBgTime(
        hasRemindCount, System.currentTimeMillis());
    backgroundSet.remindDialog.dismiss();// 点击按钮后，自动弹框消失
  }
}
