/*
 * Click handler for a popup item: opens the gallery picker through ImagePicker, then closes the
 * popup that holds this item.
 */
package com.dramelix.util;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

final class GalleryClickListener implements View.OnClickListener {
	final Activity activity;
	final PopupWindow popupWindow;
	
	GalleryClickListener(Activity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View view) {
		ImagePicker.pickFromGallery(activity);
		popupWindow.dismiss();
	}
}
