/*
 * Guide confirm click: enables the SMS sender component, starts the given intent, disables the
 * component again, then dismisses the guide dialog.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

class SettingGuideSecondListener implements View.OnClickListener{

	final SettingActivity activity;
	final Intent i;
	final SetDefaultGuideDialog d;
	SettingGuideSecondListener(SettingActivity activity, Intent i, SetDefaultGuideDialog d){
		
		this.activity = activity;
		this.i = i;
		this.d = d;
		
	}

	@Override
	public void onClick(View v) {
		activity.enableSmsSenderComponent();
	
		activity.startActivity(i);
		
		activity.disableSmsSenderComponent();
		d.dismiss();
	}
	
}
