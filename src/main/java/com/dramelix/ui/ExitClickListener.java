/*
 * Finishes UpdateActivity on click, after reporting event b121, but only while its canExit flag is
 * true; otherwise the click is ignored.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ExitClickListener implements View.OnClickListener{
	final UpdateActivity activity;
	ExitClickListener(UpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.canExit){
			KpiMgr.getInstance().submitUrl(
					"b121");
			MobclickAgent.onEvent(activity, "b121");
			activity.finish();
		}
		
	}	
}
