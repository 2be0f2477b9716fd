/*
 * Click handler for a popup item: starts the camera capture through ImagePicker, then closes the
 * popup that holds this item.
 */
package com.dramelix.util;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

final class CameraClickListener implements View.OnClickListener {
	final Activity activity;
	final PopupWindow popupWindow;
	
	CameraClickListener(Activity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View view) {
		ImagePicker.startCamera(activity);
		popupWindow.dismiss();
	}
}
