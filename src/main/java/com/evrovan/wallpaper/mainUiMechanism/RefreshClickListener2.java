/*
 * Click handler that triggers onRefresh on the host view's thumbnailListener, whichever view was
 * clicked.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

 class RefreshClickListener2 implements View.OnClickListener {
     final ErjiLayoutView layoutView;

    RefreshClickListener2(ErjiLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public void onClick(View v) {
        layoutView.thumbnailListener.onRefresh();
    }
}
