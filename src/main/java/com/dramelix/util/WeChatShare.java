package com.dramelix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Shares text and links to WeChat through its share screens.
 */
public class WeChatShare {
	private static final String WECHAT = "com.tencent.mm";

	private final Context context;

	public WeChatShare(Context context) {
		this.context = context;
	}

	public void shareText(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareImgUI"));
		start(intent);
	}

	/** Sends the link to a WeChat friend. */
	public void shareToFriend(String url, String title, Bitmap thumb, String description) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
		intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareImgUI"));
		start(intent);
	}

	/** Posts the link with its picture to WeChat Moments. */
	public void shareToTimeline(String url, String title, Bitmap thumb, String description) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		intent.putExtra("Kdescription", title + "\n" + description + "\n" + url);
		String image = thumb == null ? null
				: MediaStore.Images.Media.insertImage(context.getContentResolver(), thumb, title, description);
		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
		start(intent);
	}

	private void start(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		context.startActivity(intent);
	}
}
