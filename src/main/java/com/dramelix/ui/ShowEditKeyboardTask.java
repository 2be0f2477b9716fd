/*
 * Timer task for the edit screen that toggles the soft keyboard if the given dialog is still
 * showing when it runs.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowEditKeyboardTask extends TimerTask {
final Dialog dialog;
final CollectionEditActivity activity;
ShowEditKeyboardTask(CollectionEditActivity activity,Dialog dialog){
	this.activity = activity;
	this.dialog = dialog;
}
@Override
public void run() {
	if(dialog!=null&&dialog.isShowing()){
		
		
		InputMethodManager imm=(InputMethodManager)activity.getSystemService(CollectionAddActivity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state, so the keyboard appears only if it
		// is hidden when the task runs.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
}

}
