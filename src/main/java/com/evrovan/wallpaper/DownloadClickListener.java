/*
 * Click handler for the download action. It marks operation 0 on the activity and does nothing
 * more until the activity reports the image ready. Then it records a statistic and shows a
 * progress dialog. With loader options 4 and up it only reports that the wallpaper already exists.
 * Otherwise it stores the dialog on the activity, sets the saving flag and starts
 * SaveBitmapThread.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.StatisticsManager;

class DownloadClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    DownloadClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateOperate(0);
        if (activity.checkImageReady()) {
            ImageViewGroup group = (ImageViewGroup) activity.viewPager
                    .findViewWithTag(activity.currentIndex);
            final DatuImageView img = group.getIv();
            // Statistic 6 is recorded in the normal view and 105 when the operate helper is
            // expanded.
            int id = 6;
            if (activity.operateHelper.isExpanded()) {
                id = 105;
            }
            StatisticsManager.getInstance().record(id,
                    new String[]{img.getImageId()});
            final AlertDialog progressDialog = CommonUtils.showProgressDialog(
                    activity,
                    activity.getString(StringResources.downloading),
                    DrawableResources.is_downloading);

            if (ImageLoader.getInstance().getOptions() >= 4) {
                CommonUtils.updateDialog(progressDialog,
                        activity.getString(StringResources.wall_lib_exixt_wallpaer),
                        0, new Handler());
            } else {
                activity.progressDialog = progressDialog;
                activity.saving = true;
                new SaveBitmapThread(this, img, progressDialog).start();
            }
        }
    }
}
