/*
 * Handles both buttons of a confirm dialog. Confirm re-enables the SMS browser component, sets the
 * browser switch image and its flag to off, reports event b141 to KpiMgr and Umeng, then
 * dismisses. Cancel only dismisses.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.dramelix.widget.ConfirmDialog;

class SettingConfirmFirstListener implements View.OnClickListener{

	final SettingActivity activity;
	final ConfirmDialog d;
	SettingConfirmFirstListener(SettingActivity activity, ConfirmDialog d){
		this.activity = activity;
		this.d = d;
	}
	public void onClick(View v){
		
		switch(v.getId()){
		
		case R.id.cancel_confrim_dialog_confirm:
		       activity.enableSmsBrowserComponent();
		       activity.updateSwitchImage(activity.defaultBrowserSwitch, false);
		       activity.defaultBrowserChecked = false;
		       
		       KpiMgr.submitUrl("b141");
		       com.umeng.analytics.MobclickAgent.onEvent(activity, "b141");
			   d.dismiss();
			   break;
			   
	    case R.id.cancel_confrim_dialog_cancel:
	    	d.dismiss();
	    	break;
		
		}
	}
}
