/*
 * Full-screen splash that shows a shared bitmap and opens MainActivity1_4 once at least one second
 * has passed since onCreate. goToMainIfReady either posts a WelcomeRunnable for the remaining time
 * or starts the main screen and finishes. onDestroy cancels pending posts, releases the bitmap and
 * broadcasts a welcome-exit action.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrovan.wallpaper.util.BitmapHolder;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StateFlags;

public class WelcomeActivity extends Activity {

    private long startRequestTime = 0;
    /**
     * Minimum splash time in milliseconds.
     */
    private final long stayTime = 1000L;
    private final Handler handler = new Handler();

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.activity_welcome);

        startRequestTime = System.currentTimeMillis();

        // This call comes right after the start time is recorded, so elapsed time is near zero and
        // a delayed post is normally scheduled.
        this.goToMainIfReady();

        ImageView welcomeView = (ImageView)findViewById(IdRes.iv_welcome);
        Bitmap bmp = BitmapHolder.getInstance().getBitmap();
        if (bmp != null && !bmp.isRecycled()) {
            welcomeView.setImageBitmap(bmp);
        }
    }

    final void goToMainIfReady() {
        long now = System.currentTimeMillis();
        if (now - startRequestTime < stayTime) {
            DebugLog.logVerbose("TAG", "now - mStartRequestTime < STAY_TIME");
            WelcomeRunnable welcomeRunnable = new WelcomeRunnable(this);
            // The delay is the time left, e.g. 150 ms elapsed gives an 850 ms post.
            handler.postDelayed(welcomeRunnable, stayTime - (now - startRequestTime));
        } else {
            Intent intent = new Intent(this, MainActivity1_4.class);
            // StateFlags is enabled before the main activity is started.
            StateFlags.getInstance().setEnabled(true);
            startActivity(intent);
            overridePendingTransition(AnimResources.in_to_show, AnimResources.out_from_show);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks stops a queued WelcomeRunnable from running after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        ImageView welcomeView = (ImageView)findViewById(IdRes.iv_welcome);
        // The view's drawable is cleared before the shared bitmap is recycled, so the view no
        // longer refers to it.
        welcomeView.setImageDrawable(null);
        BitmapHolder.getInstance().recycle();

        Intent welIntent = new Intent("com.evrovan.wallpaper.ACTION_WELCOME_EXIT");
        sendBroadcast(welIntent);
    }
}
