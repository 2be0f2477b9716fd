/*
 * Click listener bound to a ThumbnailList whose onClick does nothing, so clicks on its view
 * trigger no action.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ThumbnailList list;

    EmptyClickListener(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {

    }
}
