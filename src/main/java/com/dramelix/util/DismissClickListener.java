/*
 * Click handler that only closes its popup; ImagePicker sets it on the popup's whole content view.
 */
package com.dramelix.util;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {
	final PopupWindow popupWindow;
	
	DismissClickListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
	}
}
