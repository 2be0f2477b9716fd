package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;

/**
 * The one-screen guide to the share template, shown the first times a preview opens it.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_guide);
        findViewById(IdRes.iv_guide).setOnClickListener(new GuideCloseClickListener(this));
    }
}
