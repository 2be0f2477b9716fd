package com.dramelix.ui;

import android.util.DisplayMetrics;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.util.ImagePicker;
import com.evrovan.wallpaper.imagemanager.WallpaperMigrator;
import com.umeng.analytics.MobclickAgent;

class ChatBgScreenClickListener implements View.OnClickListener {
  final ChatListBackGroundSet backgroundSet;
  ChatBgScreenClickListener(ChatListBackGroundSet backgroundSet) {
    this.backgroundSet = backgroundSet;
  }

  @Override
  public void onClick(View v) {
    KpiMgr.getInstance();
    KpiMgr.submitUrl("ABK");
    MobclickAgent.onEvent(backgroundSet, "ABK");
    WallpaperMigrator.chooseStorageDir(backgroundSet);
    DisplayMetrics dm = new DisplayMetrics();
    backgroundSet.getWindowManager().getDefaultDisplay().getMetrics(dm);
    ImagePicker.reset();
    ImagePicker.pickPicture(backgroundSet, dm.widthPixels, dm.heightPixels);
  }
}
