/*
 * Handles a tap on the main part of a multi-item ad. It records a KPI event and an analytics
 * event, then opens the ad's major click URL with an ACTION_VIEW intent.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramelix.kernel.AdRecognizer;
import com.dramelix.net.KpiManager;

class AdMajorClickListener implements View.OnClickListener {

    final AdMultiItemView adView;
	private final Context context;
	private final AdRecognizer.AdMulItemData data;

	AdMajorClickListener(AdMultiItemView adView, Context context,
			AdRecognizer.AdMulItemData data) {
		super();
		this.adView = adView;
		this.context = context;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		KpiManager.submitKpiString("");
		com.umeng.analytics.MobclickAgent.onEvent(context, "");
		// If no installed app can handle the parsed URI, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		Intent intentLink = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(data.mMajorClickUrl);
		intentLink.setData(uri);
		context.startActivity(intentLink);
	}

}
