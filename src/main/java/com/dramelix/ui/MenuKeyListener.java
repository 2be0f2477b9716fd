/*
 * Closes the top menu popup when the back or menu key goes down on the menu layout.
 */
package com.dramelix.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class MenuKeyListener implements View.OnKeyListener {
    final PopupWindow popup;

    MenuKeyListener(PopupWindow popupWindow) {
        this.popup = popupWindow;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))) {
            this.popup.dismiss();
        }
        // Returning false leaves the key event unconsumed, so other handlers still receive it.
        return false;
    }
}
