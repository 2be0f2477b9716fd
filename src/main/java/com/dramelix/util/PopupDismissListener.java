/*
 * Dismisses the PopupWindow given at construction whenever the view it listens to is clicked.
 */
package com.dramelix.util;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener
{
	private final PopupWindow	popupWindow;
    PopupDismissListener(PopupWindow im) {
    	popupWindow = im;
    }
    @Override
    public void onClick(View v)
    {
        popupWindow.dismiss();
    }
}
