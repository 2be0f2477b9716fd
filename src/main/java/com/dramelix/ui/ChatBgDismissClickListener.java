package com.dramelix.ui;

import android.view.View;

class ChatBgDismissClickListener implements View.OnClickListener {
  final ChatListBackGroundSet backgroundSet;
  ChatBgDismissClickListener(ChatListBackGroundSet backgroundSet) {
    this.backgroundSet = backgroundSet;
  }

  @Override
  public void onClick(View v) {
    backgroundSet.remindDialog.dismiss();
  }
}
