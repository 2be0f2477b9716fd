/*
 * Timer task for the add screen that toggles the soft keyboard if the given dialog is still
 * showing when it runs.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowAddKeyboardTask extends TimerTask {
final Dialog dialog;
final CollectionAddActivity activity;
ShowAddKeyboardTask(CollectionAddActivity activity,Dialog dialog){
	this.activity = activity;
	this.dialog = dialog;
}
@Override
public void run() {
	// If the dialog is null or already closed when the timer fires, nothing happens, so the
	// keyboard is not toggled with no dialog to type into.
	if(dialog!=null&&dialog.isShowing()){
		
		
		InputMethodManager imm=(InputMethodManager)activity.getSystemService(CollectionAddActivity.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
}

}
