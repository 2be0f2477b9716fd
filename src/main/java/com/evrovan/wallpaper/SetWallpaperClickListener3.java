/*
 * Applies the preview image currently shown as the wallpaper. A click at least two seconds after
 * the last accepted one records statistic 5 with the wallpaper id and shows a progress dialog. It
 * then asks ImageSaver to set the bitmap from the shared ImageLoader view. SetWallpaperHandler2
 * later updates that dialog with the outcome.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.wallpaper.datumgr.ImageSaver;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.image.ImageLoader;

class SetWallpaperClickListener3 implements View.OnClickListener
{
    private long lastClickTime;
    private final long clickIntervalMs = 2000;
    final WallpaperPreviewActivity activity;

    SetWallpaperClickListener3(WallpaperPreviewActivity activity)
    {
        this.activity = activity;
        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View v)
    {
        long currentClickTime = System.currentTimeMillis();
        // Clicks within 2000 ms are dropped: after one accepted at 10000, a click at 11500 is
        // ignored and one at 12000 goes through.
        if (currentClickTime - this.lastClickTime < this.clickIntervalMs)
        {
            return;
        }
        this.lastClickTime = currentClickTime;
        
        StatisticsManager.getInstance().record(
                activity, 5, new String[]{activity.wallpaperId});

        final AlertDialog dialog = CommonUtils.showProgressDialog(activity,
                activity.getString(StringResources.is_setting_wp),
                DrawableResources.is_setting_wp);

        SetWallpaperHandler2 handler = new SetWallpaperHandler2(this, dialog);
        ImageSaver imageSaver = new ImageSaver(activity);
        DatuImageView imageView =
                ImageLoader.getInstance(activity).getImageView();
        imageSaver.setWallpaper(imageView.getCurBitmap(), handler,
                imageView.getImageId());
    }
}
