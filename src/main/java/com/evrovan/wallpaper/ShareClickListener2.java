/*
 * Share button handler that marks operation 3 and opens the share popup only when the activity
 * reports the current image ready.
 */
package com.evrovan.wallpaper;

import android.view.View;

class ShareClickListener2 implements View.OnClickListener {

    final ImagePreviewActivity activity;

    ShareClickListener2(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateOperate(3);
        if (activity.checkImageReady()) {
            activity.showSharePopup();
        }
    }
}
