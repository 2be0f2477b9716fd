package com.dramelix.widget;

import android.view.View;

/**
 * Closes the menu's popup window on any click it is attached to.
 */
class TitledPopupMenuClickListener implements View.OnClickListener {
	final TitledPopupMenu menu;
	
	TitledPopupMenuClickListener( TitledPopupMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		menu.popupWindow.dismiss();
	}
	
}
