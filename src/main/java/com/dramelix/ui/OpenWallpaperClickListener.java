/*
 * Opens MainActivity1_4 from ChatListBackGroundSet after reporting event ABJ, passing the
 * activity's telNode as Chat_TelNode and sourceName as source, and awaiting a result under request
 * code 3.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.MainActivity1_4;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class OpenWallpaperClickListener implements View.OnClickListener{
	final ChatListBackGroundSet activity;
	OpenWallpaperClickListener(ChatListBackGroundSet activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("ABJ");
		MobclickAgent.onEvent(activity,"ABJ");
		Intent intent = new Intent(activity,MainActivity1_4.class);
		intent.putExtra("Chat_TelNode", activity.telNode);
		intent.putExtra("source", activity.sourceName);
		activity.startActivityForResult(intent, 3);
	}	
}
