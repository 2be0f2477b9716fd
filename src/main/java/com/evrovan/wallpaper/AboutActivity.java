package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.evrovan.wallpaper.net.AppConfig;

/**
 * The settings' "about" screen: the module's name and the app version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getString(StringResources.about) + "\n" + AppConfig.getInstance().getVersionName());
        setContentView(text);
    }
}
