package com.dramelix.ui;

import android.view.View;

class ChatBgCloseClickListener implements View.OnClickListener {
  final ChatListBackGroundSet backgroundSet;
  ChatBgCloseClickListener(ChatListBackGroundSet backgroundSet) {
    this.backgroundSet = backgroundSet;
  }

  @Override
  public void onClick(View v) {
    backgroundSet.remindDialog.dismiss();
  }
}
