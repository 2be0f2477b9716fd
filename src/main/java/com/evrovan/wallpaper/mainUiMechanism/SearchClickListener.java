/*
 * Submits the owner's search on click at most once per second, and clears the history selection
 * when submitSearch returns true.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SearchAndCateView owner;

    private long lastClickTime;

    SearchClickListener(SearchAndCateView push) {
        owner = push;
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        // avoid redundant click
        if (System.currentTimeMillis() - lastClickTime >= 1000L) {
            // The time is stamped before submitting, so even a rejected submit starts the
            // one-second lockout.
            lastClickTime = System.currentTimeMillis();
            if (owner.submitSearch()) {
                owner.historyAdapter.updateSelection(-1, "", false);
            }
        }
    }
}
