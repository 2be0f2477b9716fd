/*
 * On click, closes the popup window the adapter holds at click time, not one captured at
 * construction.
 */
package com.dramelix.ui;

import android.view.View;

class DismissPopupClickListener2 implements View.OnClickListener {
    final MainActivityAdapter owner;

    DismissPopupClickListener2(MainActivityAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        owner.popupWindow.dismiss();
    }
}
