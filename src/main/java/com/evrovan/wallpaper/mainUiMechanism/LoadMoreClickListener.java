/*
 * Click handler that asks the host view's thumbnailListener to load by type 3, the same request a
 * pull-to-load makes.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

 class LoadMoreClickListener implements View.OnClickListener {
     final ErjiLayoutView layoutView;

    LoadMoreClickListener(ErjiLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public void onClick(View v) {
        layoutView.thumbnailListener.loadByType(3);
    }
}
