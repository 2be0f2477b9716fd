/*
 * Dismisses the owning contact popup on any click; it is attached to the popup's root view.
 */
package com.dramelix.widget;

import android.view.View;

class ContactPopupDismissListener implements View.OnClickListener {
	final ContactPopupMenu popupWindow;
	ContactPopupDismissListener(ContactPopupMenu menu) {
		popupWindow = menu;
	}
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
