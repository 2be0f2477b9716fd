/*
 * Receives login progress messages from EventHub for WeiboLoginClickListener. It shows toasts and
 * swaps the entry's login icon and nickname text. Failure (7) and network error (15) show the icon
 * and hide the text. Success (8) does the reverse. Message 17 fills in the nickname. Other codes
 * go to the default Handler.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrovan.wallpaper.events.EventHub;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.WallpaperConfig;

/**
 * Handler for weibo login messages
 *
 */
class WeiboLoginHandler extends Handler {
    final WeiboLoginClickListener owner;

    WeiboLoginHandler(WeiboLoginClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // On failure the icon is shown and the text hidden, so the entry looks logged out
            // again.
            case 7:
                CommonUtils.showToast(owner.settingActivity, owner.settingActivity.getString(StringResources.sina_weibo_login_fail));
                owner.icon.setVisibility(View.VISIBLE);
                owner.text.setVisibility(View.GONE);
                break;
            case 17:
                owner.text.setText(WallpaperConfig.getInstance().getSinaNick());
                break;
            // On success, arg1 decides how the nickname is filled in. Any arg1 other than 0 or 1
            // only swaps visibility and leaves the text unchanged.
            case 8:
                CommonUtils.showToast(owner.settingActivity, owner.settingActivity.getString(StringResources.sina_weibo_login_success));
                owner.icon.setVisibility(View.GONE);
                owner.text.setVisibility(View.VISIBLE);
                // arg1 1 means WallpaperConfig already holds the nickname, so it is shown right
                // away.
                if (msg.arg1 == 1) {
                    owner.text.setText(WallpaperConfig.getInstance().getSinaNick());
                } else if (msg.arg1 == 0) {
                    // arg1 0 registers this handler with EventHub, and the nickname text is only
                    // set when message 17 arrives.
                    EventHub.getInstance().attach(this);
                }
                break;
            case 15:
                CommonUtils.showToast(owner.settingActivity, owner.settingActivity.getString(StringResources.net_err));
                owner.icon.setVisibility(View.VISIBLE);
                owner.text.setVisibility(View.GONE);
                break;
            default:
                super.handleMessage(msg);
        }
    }

}
