/*
 * Closes the wallpaper preview when run: it sets result code 1 for the caller, finishes the
 * activity and applies the preview exit animations.
 */
package com.evrovan.wallpaper;

class FinishPreviewRunnable implements Runnable
{
    final WallpaperPreviewActivity activity;

    FinishPreviewRunnable(WallpaperPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.setResult(1);
        this.activity.finish();
        this.activity.overridePendingTransition(
                AnimResources.preview_image_stay,
                AnimResources.preview_image_out_from_show);
    }
}
