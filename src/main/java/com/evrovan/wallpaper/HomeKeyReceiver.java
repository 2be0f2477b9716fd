/*
 * Receiver for the system-dialog-close broadcast that acts only when its "reason" extra is
 * "homekey". On API 14 and up it walks the pager's current children. For each page that is not the
 * current index, it stamps a last time, clears the image and its id and recycles the bitmap it
 * held, then flags the adapter to refresh. Every homekey case then marks DisplayConfig inactive.
 * The "recentapps" reason and any other reason change nothing.
 */
package com.evrovan.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

class HomeKeyReceiver extends BroadcastReceiver {
    final ImagePreviewActivity activity;

    HomeKeyReceiver(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                if (reason.equals("homekey")) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        int count = activity.viewPager.getChildCount();
                        for (int i = 0; i < count; i++) {
                            ImageViewGroup curVG = (ImageViewGroup) activity.viewPager
                                    .getChildAt(i);
                            if (curVG.getIv().getPosition() != activity.currentIndex) {
                                // The bitmap is read before the view drops it, so it can still be
                                // recycled afterwards. The isRecycled check stops it being
                                // recycled a second time.
                                Bitmap bitmap = curVG.getIv().getCurBitmap();
                                curVG.getIv()
                                        .setLastTime(System.currentTimeMillis());
                                curVG.getIv().setImageBitmap(null);
                                curVG.getIv().setImageId(null);
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                        // Marks the other pages for reloading once every off-screen page has been
                        // cleared.
                        activity.pagerAdapter.setNeedsRefresh(true);
                    }
                    DisplayConfig.getInstance().setActive(false);
                } else if (reason.equals("recentapps")) {
                }
            }
        }
    }
}
