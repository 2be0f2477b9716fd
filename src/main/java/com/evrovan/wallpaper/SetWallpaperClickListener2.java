/*
 * Click handler for setting the home wallpaper. It marks operation 1 and continues only once the
 * activity reports the image ready. It then records statistic 4, or 104 when the operate helper is
 * expanded, and shows a progress dialog. Finally it passes the current bitmap and image id to
 * ImageSaver.setWallpaper. The result comes back to SetWallpaperHandler, which updates that dialog
 * and may queue a SET task.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.wallpaper.datumgr.ImageSaver;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.StatisticsManager;

class SetWallpaperClickListener2 implements View.OnClickListener {
    final ImagePreviewActivity activity;

    SetWallpaperClickListener2(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateOperate(1);
        if (activity.checkImageReady()) {
            ImageViewGroup viewGroup = (ImageViewGroup) activity.viewPager
                    .findViewWithTag(activity.currentIndex);
            final DatuImageView currentImage = viewGroup.getIv();
            String imageId = currentImage.getImageId();
            int statisticsId = 4;
            if (activity.operateHelper.isExpanded()) {
                statisticsId = 104;
            }
            StatisticsManager.getInstance().record(statisticsId, new String[]{imageId});
            AlertDialog dialog = CommonUtils.showProgressDialog(
                    activity,
                    activity.getString(StringResources.is_setting_wp),
                    DrawableResources.is_setting_wp);
            ImageSaver saver = new ImageSaver(activity);
            saver.setWallpaper(currentImage.getCurBitmap(),
                    new SetWallpaperHandler(activity, dialog), imageId);
        }
    }
}
