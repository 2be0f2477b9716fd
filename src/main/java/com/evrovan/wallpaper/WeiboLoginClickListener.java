/*
 * Handles taps on the Weibo login entry in settings. Without a stored access token, it logs a
 * statistics event, clears the WebView cache and starts EventHub's login flow with a
 * WeiboLoginHandler. That handler later switches this entry's icon and nickname text. With a
 * token, it opens the activity's dialog with id 1 instead.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.events.EventHub;
import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.util.WallpaperConfig;

/**
 * Event handler for the weibo login entry
 *
 */
class WeiboLoginClickListener implements View.OnClickListener {
    final WpSettingActivity settingActivity;
    final ImageView icon;
    final TextView text;
    Handler handler;

    WeiboLoginClickListener(WpSettingActivity activity, ImageView imageview, TextView textview) {
        this.settingActivity = activity;
        this.icon = imageview;
        this.text = textview;
        // The handler is created once per listener, with the Looper of the thread that constructs
        // it, and is reused for every login attempt.
        handler = new WeiboLoginHandler(this);
    }

    @Override
    public void onClick(View v) {
        // A null or empty token both count as logged out.
        if (TextUtils.isEmpty(WallpaperConfig.getInstance().getSinaAccessToken())) {
            StatisticsManager.getInstance().onEvent(35);
            // The temporary WebView exists only to call clearCache(true), which clears the app's
            // shared WebView cache. It is destroyed immediately after.
            WebView webView = new WebView(settingActivity);
            webView.clearCache(true);
            webView.destroy();
            EventHub.getInstance().init(settingActivity, handler);
        } else {
            settingActivity.showDialog(1);
        }
    }

}
