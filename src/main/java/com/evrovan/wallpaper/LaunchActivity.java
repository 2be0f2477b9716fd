package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;

public class LaunchActivity extends Activity {
    private static LaunchActivity instance = null;
    private long startTime = 0;
    private final long minDisplayTime = 500;

    protected void onCreate(Bundle paramBundle) {
        
        // 1 is FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN; both must precede setContentView.
        requestWindowFeature(1);
        getWindow().addFlags(1024);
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
