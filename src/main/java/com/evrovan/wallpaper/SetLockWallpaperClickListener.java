/*
 * Click handler for the lock-screen action on the preview. It marks operation 2 and continues only
 * when the image is ready. For most ROM types it shows a progress dialog and starts
 * ImageSaver.setLockWallpaper on the current bitmap, with a LockWallpaperHandler to report the
 * result, then records a statistic. For romType 5 it either moves the group to its secondary state
 * or schedules ResetDelayRunnable, then records a different statistic. Statistic ids depend on
 * whether the operate helper is expanded.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.evrovan.wallpaper.datumgr.ImageSaver;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.StatisticsManager;

/**
 * Click handler for the lock-screen action. What it does depends on activity.romType.
 */
class SetLockWallpaperClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    SetLockWallpaperClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateOperate(2);
        if (activity.checkImageReady()) {
            // romType 5 sets no lock wallpaper. It applies the operate helper instead, or
            // posts a delayed reset.
            if (activity.romType != 5) {
                final ImageViewGroup viewGroup = (ImageViewGroup) activity.viewPager
                        .findViewWithTag(activity.currentIndex);
                final DatuImageView currentImage = viewGroup.getIv();
                String imageId = currentImage.getImageId();
                // ROM type 4 goes through the Samsung loading path
                if (activity.romType == 4) {
                    // romType 4 needs external storage to be mounted. Any other state shows the
                    // download error and returns before a dialog opens, so nothing is set and no
                    // statistic is recorded.
                    String status = Environment.getExternalStorageState();
                    if (!status.equals(Environment.MEDIA_MOUNTED)) {
                        CommonUtils.showToast(activity,
                                activity.getString(StringResources.download_err));
                        return;
                    }

                    if (status.equals(Environment.MEDIA_SHARED)) {
                        CommonUtils.showToast(activity,
                                activity.getString(StringResources.download_err));
                        return;
                    }

                    if (status.equals(Environment.MEDIA_REMOVED)) {
                        CommonUtils.showToast(activity,
                                activity.getString(StringResources.download_err));
                        return;
                    }

                    AlertDialog dialog = CommonUtils
                            .showProgressDialog(
                                    activity,
                                    activity.getString(StringResources.is_loading_for_samsung),
                                    DrawableResources.is_setting_wp);

                    ImageSaver saver = new ImageSaver(activity);
                    // This branch passes true as the last argument, while the other ROM branch
                    // passes false and shows a different loading text.
                    saver.setLockWallpaper(currentImage.getCurBitmap(),
                            new LockWallpaperHandler(activity, dialog),
                            imageId, true);
                } else {
                    AlertDialog dialog = CommonUtils
                            .showProgressDialog(
                                    activity,
                                    activity.getString(StringResources.is_setting_lock_wp),
                                    DrawableResources.is_setting_wp);

                    ImageSaver saver = new ImageSaver(activity);
                    saver.setLockWallpaper(currentImage.getCurBitmap(),
                            new LockWallpaperHandler(activity, dialog),
                            imageId, false);
                }

                // Statistics are recorded after the setter has started, for both ROM types.
                int id = 97;
                // Statistic 97 is used in the normal view and 107 when the operate helper is
                // expanded.
                if (activity.operateHelper.isExpanded()) {
                    id = 107;
                }

                // With loader options 4 and up the statistic carries the image view's manage id
                // instead of its image id.
                if (ImageLoader.getInstance().getOptions() >= 4) {
                    StatisticsManager.getInstance().record(id, new String[]{currentImage.getWpManageId()});
                } else {
                    StatisticsManager.getInstance().record(id, new String[]{imageId});
                }
            } else {
                // In the expanded view the group is switched to its secondary state with the data
                // listener, and pendingUpdate marks the change as in progress. Otherwise no state
                // changes now and ResetDelayRunnable does the finishing work later.
                boolean waterfall = activity.operateHelper.isExpanded();
                if (waterfall) {
                    activity.operateHelper.setGroupSecondary(activity.currentIndex, activity.dataListener);
                    activity.pendingUpdate = true;
                } else {
                    // A Handler created without a looper binds to the calling thread's looper,
                    // here the thread that delivered the click.
                    new Handler().postDelayed(new ResetDelayRunnable(this), 350);
                }
                // Statistic 106 is used when expanded and 8 otherwise.
                final int id = waterfall ? 106 : 8;

                ImageViewGroup vg = (ImageViewGroup) activity.viewPager
                        .findViewWithTag(activity.currentIndex);
                StatisticsManager.getInstance().record(id,
                        new String[]{vg.getIv().getImageId()});
            }
        }
    }
}
