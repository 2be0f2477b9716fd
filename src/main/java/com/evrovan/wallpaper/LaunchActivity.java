/*
 * Full-screen launch screen that shows its layout, keeps the live instance in a static field and
 * notes its creation time.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class LaunchActivity extends Activity {
    /**
     * Cleared in onDestroy only if it still points to this activity, so a newer instance is not
     * lost.
     */
    private static LaunchActivity instance = null;
    private long startTime = 0;
    private final long minDisplayTime = 500;

    protected void onCreate(Bundle paramBundle) {
        
        // Both must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(paramBundle);
        instance = this;
        setContentView(LayoutRes.activity_launch);
        this.startTime = System.currentTimeMillis();
    }

    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    
}
