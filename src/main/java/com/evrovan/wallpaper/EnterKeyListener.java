package com.evrovan.wallpaper;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final ImageSearchView view;

    EnterKeyListener(ImageSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This fires on both ACTION_DOWN and ACTION_UP; only ACTION_DOWN searches. Returning false
        // leaves the key to the view as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            view.search();
        }
        return false;
    }
}
