/*
 * Handles confirmation in the Sina Weibo logout dialog on the settings page. It clears the stored
 * access token, expiry and nickname, notifies EventHub, and shows a logout toast. It then updates
 * the account row: the state icon becomes visible and the nickname text is removed from the
 * layout.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.WallpaperConfig;
import com.evrovan.wallpaper.events.EventHub;

/**
 * 退出确认对话框的事件监听器
 */
class LogoutDialogListener implements DialogInterface.OnClickListener
{
    final WpSettingActivity activity;

    LogoutDialogListener(WpSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ImageView logoutButton =
                (ImageView)this.activity.sinaAccountItem.findViewById(
                        IdRes.iv_state);
        TextView nickTextView =
                (TextView)this.activity.sinaAccountItem.findViewById(
                        IdRes.tv_nick);
        WallpaperConfig config = WallpaperConfig.getInstance();
        config.setSinaAccessToken("");
        config.setSinaExpiresIn("");
        config.setSinaNick("");
        EventHub.getInstance().logout();
        CommonUtils.showToast(this.activity,
                this.activity.getString(StringResources.sina_weibo_logout));
        // GONE, unlike INVISIBLE, also frees the space the nickname took in the row.
        logoutButton.setVisibility(ImageView.VISIBLE);
        nickTextView.setVisibility(TextView.GONE);
    }
}
