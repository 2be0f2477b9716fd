/*
 * Runs after a picture file is saved. It records the file path for the name in the database and,
 * when the owning listener's replace flag is false, passes the stored path and the name's pending
 * callback to AvatarLoader.
 */
package com.dramelix.update;

import android.content.Context;

import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.StorageUtils;

import java.io.File;

class PicDownloadCallback implements DownloadCallback {
	PicDownloadCallback(HeadPicListener headPicListener,
			Context appContext, PicInfo pic) {
		owner = headPicListener;
		context = appContext;
		this.pic = pic;
	}

	@Override
	public void onPicDownloaded(String url) {
		// Rebuilds the path the same way DownloadTask does, from the icon directory and the file
		// name.
		String filePath = StorageUtils.getImageIconDir(context)
				+ File.separator + pic.fileName;
		SmsDatabaseHelper.getInstance().insertFaceImagePath(pic.sname, filePath);

		if (!owner.replace) {
			String imgPath = owner.owner.getCachedPath(pic.sname);
			if (null != imgPath) {
				// findCallback may return null when no requestPic call registered this name.
				AvatarLoader.getInstance().downloadAvatar(pic.sname, imgPath,
						owner.owner.findCallback(pic.sname));
			}
		}
	}

	final Context context;

	final PicInfo pic;

	final HeadPicListener owner;
}
