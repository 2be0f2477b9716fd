/*
 * Handles the JSON reply to a head-picture request. It records the server version on the updater,
 * starts one download per listed picture, then writes to the database the comma-separated names
 * that got no picture. The replace and fresh flags choose between updating and inserting the name
 * row, and whether the stored face image version setting changes. Download results arrive later
 * through PicDownloadCallback, which reads this listener's replace flag.
 */
package com.dramelix.update;

import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.os.SmsDatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeadPicListener implements com.android.volley.Response.Listener {
	HeadPicListener(HeadPicUpdater headPicUpdater, boolean replace,
			boolean fresh, ArrayList<String> keywords, int i) {
		owner = headPicUpdater;
		this.replace = replace;
		this.fresh = fresh;
		names = keywords;
		version = i;
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject response = (JSONObject) obj;
		parseResponse(response);
	}

	public void parseResponse(JSONObject response) {
		DrameLixApp context = DrameLixApp.getInstance();
		try {
			// picUrls is reset on every reply to 200 slots and grown to the list length when the
			// server sends more entries.
			HeadPicUpdater.picUrls = new String[200];
			owner.version = response.getInt("ver");

			SettingManager setting = SettingManager
					.getInstanceWithContext(context);
			JSONArray array = response.getJSONArray("list");
			if (array.length() > HeadPicUpdater.picUrls.length) {
				HeadPicUpdater.picUrls = new String[array.length()];
			}

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				PicInfo pic = new PicInfo();
				pic.sname = obj.getString("sname");
				pic.url = obj.getString("pic");
				pic.fileName = obj.getString("file");

				HeadPicUpdater.picUrls[i] = obj.getString("pic");

				// downloadedPics is static, so entries from earlier replies also count when names
				// are matched below.
				HeadPicUpdater.downloadedPics.add(pic);

				// A new PicDownloader is made per entry, each with its own single-thread executor,
				// and the static field keeps only the last one.
				HeadPicUpdater.picDownloader = new PicDownloader(DrameLixApp.getInstance());
				HeadPicUpdater.picDownloader.download(pic.url, pic.sname, pic.fileName,
						new PicDownloadCallback(this, context, pic));
			}

			if (replace) {
				String imgNameStr = new String();

				StringBuilder sb = new StringBuilder();
				String cacheName = null;
				if (fresh) {
					setting.setFaceImageVersion(owner.version);
				}
				// With no pictures at all, every name is joined. names must be non-empty here, or
				// get(size - 1) throws.
				if (HeadPicUpdater.downloadedPics.size() == 0) {
					for (int i = 0; i < names.size() - 1; i++) {
						sb.append(names.get(i)).append(",");
					}
					sb.append(names.get(names.size() - 1));
					imgNameStr = sb.toString();
				} else {
					// keep only the names that got no picture
					ArrayList<String> list = new ArrayList<String>();
					list.addAll(names);
					// Example: names [a, b, c] and a downloaded entry with sname b leave list [a,
					// c], which is joined to "a,c".
					for (int i = 0; i < names.size(); i++) {
						String remove = null;
						String toRemove = names.get(i);
						for (PicInfo item : HeadPicUpdater.downloadedPics) {
							if (toRemove.equals(item.sname)) {
								remove = toRemove;
								list.remove(remove);
							}
						}
					}
					for (String str : list) {
						sb.append(str).append(",");
						
					}
					imgNameStr = sb.toString();
					if(imgNameStr.endsWith(",")){
						imgNameStr = imgNameStr.substring(0, imgNameStr.length() - 1);
					}
				}

				// Unless fresh is set, names already stored under the reply version are kept in
				// front of the new ones.
				if (!fresh) {
					cacheName = SmsDatabaseHelper.getInstance()
							.getFaceImageName(owner.version);
					if (null != cacheName) {
						imgNameStr = cacheName + "," + imgNameStr;
					}
				}
				// An empty string means every name got a picture, so nothing is written.
				if (imgNameStr.length() > 0) {
					SmsDatabaseHelper.getInstance().updateFaceImageName(
							owner.version, imgNameStr);
				}

			} else {
				// The cache is read under the version the request was sent with, but the writes
				// below use the version from the reply.
				String cacheName = SmsDatabaseHelper.getInstance()
						.getFaceImageName(version);
				String imgNameStr = new String();

				StringBuilder sb = new StringBuilder();

				if (HeadPicUpdater.downloadedPics.size() == 0) {
					for (int i = 0; i < names.size() - 1; i++) {
						sb.append(names.get(i)).append(",");
					}
					sb.append(names.get(names.size() - 1));
					imgNameStr = sb.toString();
				} else {
					ArrayList<String> list = new ArrayList<String>();
					list.addAll(names);
					for (int i = 0; i < names.size(); i++) {
						String remove = null;
						String toRemove = names.get(i);
						for (PicInfo item : HeadPicUpdater.downloadedPics) {
							if (toRemove.equals(item.sname)) {
								remove = toRemove;
								list.remove(remove);
							}
						}
					}
					for (String str : list) {
						sb.append(str).append(",");
					}
					imgNameStr = sb.toString();
					if(imgNameStr.endsWith(",")){
						imgNameStr = imgNameStr.substring(0, imgNameStr.length() - 1);
					}
				}

				// With no row for the request version, a new row is inserted under the reply
				// version, and the version and time settings are set together.
				if (null == cacheName) {
					if (imgNameStr.length() > 0) {
						setting.setFaceImageVersion(owner.version);
						SmsDatabaseHelper.getInstance().insertFaceNotExist(
								owner.version, imgNameStr);

						setting.setFaceImageTime(System.currentTimeMillis());
					}
				} else {
					if (imgNameStr.length() > 0) {
						// Here the new names go before the cached ones, the reverse of the replace
						// path.
						imgNameStr = imgNameStr + "," + cacheName;

					} else {
						imgNameStr = cacheName;
					}

					if (imgNameStr.length() > 0) {
						if (replace) {
							setting.setFaceImageVersion(owner.version);
						}
						SmsDatabaseHelper.getInstance().updateFaceImageName(
								owner.version, imgNameStr);

					}
				}
			}

		} catch (JSONException e) {
			// JSON errors are only printed. Downloads already started keep running, and no names
			// are written.
			e.printStackTrace();
		}
	}

	final HeadPicUpdater owner;

	final boolean replace;

	final boolean fresh;

	final ArrayList<String> names;

	final int version;
}
