package com.evrovan.wallpaper.datumgr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.util.CommonUtils;

/**
 * Shares the shown image to a channel: 0 Weibo, 1 WeChat, 2 WeChat Moments, 3 any app. The
 * Weibo and WeChat SDKs are not in the app: those channels go through ShareHelper; "any app"
 * puts the image in the media store and opens the system share chooser with it.
 */
public class ShareTask extends AsyncTask<Integer, Void, Uri> {
	private final Activity activity;
	private final Bitmap bitmap;
	private final ShareViewController viewController;
	private final ShareHelper shareHelper;
	private final String imageId;
	private int channel;

	public ShareTask(Activity activity, Bitmap bitmap, ShareViewController viewController,
			ShareHelper shareHelper, String imageId) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.viewController = viewController;
		this.shareHelper = shareHelper;
		this.imageId = imageId;
	}

	@Override
	protected Uri doInBackground(Integer... params) {
		channel = params[0];
		if (bitmap == null) {
			return null;
		}
		try {
			String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
					"wallpaper_" + imageId, null);
			return uri == null ? null : Uri.parse(uri);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Uri uri) {
		if (uri == null) {
			CommonUtils.showToast(activity, activity.getString(StringResources.save_failure));
			return;
		}
		String text = viewController != null && viewController.isExpanded()
				? viewController.getContentBody() : "";
		switch (channel) {
		case 0:
			shareHelper.startShareThread(uri.toString(), text, imageId);
			break;
		case 1:
			shareHelper.shareToWechat(uri.toString(), text, imageId);
			break;
		case 2:
			shareHelper.shareToWechatTimeline(uri.toString(), text, imageId);
			break;
		default:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			activity.startActivity(Intent.createChooser(intent, null));
			break;
		}
	}
}
