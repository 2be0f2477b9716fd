/*
 * Closes a TitledPopupMenu's popup window on click; it is attached to the menu's root view.
 */
package com.dramelix.widget;

import android.view.View;

class TitledPopupDismissListener implements View.OnClickListener {
	final TitledPopupMenu menu;
	TitledPopupDismissListener(TitledPopupMenu menu) {
		this.menu = menu;
	}
	@Override
	public void onClick(View v) {
		menu.popupWindow.dismiss();
		
	}
}
