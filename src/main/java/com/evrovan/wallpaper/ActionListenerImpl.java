/*
 * Handles the preview's action callback. It looks up the page view tagged with the current index
 * and, when that view exists, records statistic 2 with its image id. In every case it then
 * finishes the preview activity with a result.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.util.StatisticsManager;

class ActionListenerImpl implements OnActionListener {
    final ImagePreviewActivity activity;

    ActionListenerImpl(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ImageViewGroup vg = (ImageViewGroup) activity.viewPager
                .findViewWithTag(activity.currentIndex);
        if (vg != null) {
            DatuImageView ir = vg.getIv();
            String imageId = ir.getImageId();
            StatisticsManager.getInstance().record(2,
                    new String[]{imageId});
        }
        activity.finishWithResult();
    }
}
