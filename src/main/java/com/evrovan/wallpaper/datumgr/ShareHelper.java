/*
 * Wraps an Activity for share actions. Each WeChat method checks that WeChat is installed and
 * shows a toast if it is not. Otherwise it logs the category and action through EventHub and
 * records the label with StatisticsManager, using a separate code for each method.
 * startShareThread starts a new ShareWorker thread on every call.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.Activity;

import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.events.EventHub;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.StatisticsManager;

public class ShareHelper {

	private Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void startShareThread(final String category, final String action,
			final String label) {
		new ShareWorker(this).start();
	}

	public void shareToWechat(String category, String action, String label) {
		if (!CommonUtils.isWeChatInstalled(activity)) {
			CommonUtils.showToast(activity,
					activity.getString(StringResources.wechat_not_install));
		} else {
			EventHub.getInstance().logEvent(category, action);
			StatisticsManager.getInstance().record(31, new String[] {label});
		}
	}

	public void shareToWechatTimeline(String category, String action,
			String label) {
		if (!CommonUtils.isWeChatInstalled(activity)) {
			CommonUtils.showToast(activity,
					activity.getString(StringResources.wechat_not_install));
		} else {
			EventHub.getInstance().logEvent(category, action);
			StatisticsManager.getInstance().record(32, new String[] {label});
		}
	}

}
