/*
 * Closes the PopupWindow given to the constructor on any click; it dismisses that window, not the
 * activity's popupWindow field.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    final PopupWindow window;

    DismissPopupClickListener(final FunctionHelpActivity activity, final PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }

}
