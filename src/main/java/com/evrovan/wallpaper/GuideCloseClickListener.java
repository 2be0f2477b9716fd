/*
 * Closes the guide screen when its close view is tapped. It uses the "stay" animation for the
 * screen underneath and "out_from_top" for the guide itself.
 */
package com.evrovan.wallpaper;

import android.view.View;

class GuideCloseClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideCloseClickListener(GuideActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish() so that these animations replace the default exit
        // transition.
        activity.overridePendingTransition(AnimResources.stay, AnimResources.out_from_top);
    }

}
