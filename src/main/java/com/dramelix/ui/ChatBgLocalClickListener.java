package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.WallpaperMigrator;
import com.evrovan.wallpaper.imagemanager.WpType;
import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ChatBgLocalClickListener implements View.OnClickListener {
  final ChatListBackGroundSet backgroundSet;
  ChatBgLocalClickListener(ChatListBackGroundSet backgroundSet) {
    this.backgroundSet = backgroundSet;
  }

  @Override
  public void onClick(View v) {
    KpiMgr.getInstance();
    KpiMgr.submitUrl("ABL");
    MobclickAgent.onEvent(backgroundSet, "ABL");
    WallpaperMigrator.chooseStorageDir(backgroundSet);
    Intent getGalleryIntent = new Intent(backgroundSet, ImageManageActivity.class);
    getGalleryIntent.putExtra("showtype",
        WpType.getCode(WpType.GET_WP_MANAGE_LOCAL));
    getGalleryIntent.putExtra("result", "");
    getGalleryIntent.putExtra("source", backgroundSet.source);
    backgroundSet.startActivityForResult(getGalleryIntent, 3);
    backgroundSet.overridePendingTransition(R.anim.activity_in_from_left_for_launcher, R.anim.stay);
  }
}
