/*
 * Submits the owner's search when Enter reaches the input, throttled to once per second, and
 * clears the history selection after a submit that returns true.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.KeyEvent;
import android.view.View;

class SearchEnterKeyListener implements View.OnKeyListener {
    
    final SearchAndCateView owner;

    private long lastClickTime;
    
    SearchEnterKeyListener(SearchAndCateView push) {
        owner = push;
        lastClickTime = 0;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent evt) {
        int kCode = keyCode;
        if (kCode == KeyEvent.KEYCODE_ENTER) {
            // onKey fires for both key down and key up, so this throttle also keeps one Enter
            // press from submitting twice.
            if (System.currentTimeMillis() - lastClickTime >= 1000L) {
                lastClickTime = System.currentTimeMillis();
                if (owner.submitSearch()) {
                    owner.historyAdapter.updateSelection(-1, "", false);
                }
            }
        }
        // Returning false lets the key event continue to default handling.
        return false;
    }
}
