/*
 * Opens an ad's click-through address when its view is tapped, after recording the same event tag
 * through KpiMgr and the analytics agent.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramelix.kernel.AdRecognizer;
import com.dramelix.net.KpiMgr;

class AdClickListener3 implements View.OnClickListener {
	final AdCardHolder owner;
	final Context context;
	final AdRecognizer.AdSingleItemData adData;

	AdClickListener3(AdCardHolder adCardHolder, Context context, AdRecognizer.AdSingleItemData adRecognizer$AdSingleItemData) {
		this.owner = adCardHolder;
		this.context = context;
		this.adData = adRecognizer$AdSingleItemData;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.submitUrl("AF3");
		com.umeng.analytics.MobclickAgent.onEvent(this.context, "AF3");
		
		// The URL is parsed as stored. If no installed app can handle the resulting view intent,
		// startActivity throws ActivityNotFoundException, which this method does not catch.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse(this.adData.mSingleClickUrl);
		intent.setData(data);
		this.context.startActivity(intent);
	}
}
