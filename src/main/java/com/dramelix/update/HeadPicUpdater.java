/*
 * Tracks head pictures per contact name and fetches missing ones. requestPic answers from the
 * database at once and queues unknown names; a Timer task then wakes UpdateHandler, which hands
 * queued names to a background sync. checkUpdate compares the server version with the stored one
 * and re-requests the cached names through requestHeadPics. The Volley replies to those requests
 * go to HeadPicListener. The pending queue, the request list and the static download state are
 * shared with these helper classes.
 */
package com.dramelix.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.download.DataFetcher;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.AvatarRequest;
import com.dramelix.util.AvatarUrlResult;
import com.dramelix.util.StringStack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadPicUpdater {
	/**
	 * Returns at once. The status reflects only what is known now, and the AvatarRequest is kept
	 * so findCallback can find it later.
	 */
	public synchronized AvatarUrlResult requestPic(String name, AvatarRequest request) {
		AvatarUrlResult result = new AvatarUrlResult();

		PendingRequest req = new PendingRequest();

		int version = SettingManager.getInstanceWithContext(
				DrameLixApp.getInstance()).getFaceImageVersion();

		String imgPath = SmsDatabaseHelper.getInstance()
				.getFaceImagePath(name);
		if (imgPath != null) {
			File imgFile = new File(imgPath);
			if (imgFile.exists()) {
				// status 1: a picture is known for this name, 0: none yet
				result.status = 1;
				result.url = imgPath;
				return result;
			} else {
				// A recorded path whose file is gone is dropped from the database, and the name
				// falls through to be queued with status 0.
				SmsDatabaseHelper.getInstance().deleteThreadAddonByImageName(name);
				result.status = 0;
				result.url = null;
			}
		}
		if (imgPath == null) {
			// Without a path, a name listed under the current version counts as known (status 1,
			// no URL) and is not queued.
			String namesStr = SmsDatabaseHelper.getInstance()
					.getFaceImageName(version);
			if (namesStr != null) {
				String[] names = namesStr.split(",");
				for (String string : names) {
					if (string.equals(name)) {
						result.status = 1;
						result.url = null;

						return result;
					}

				}
			}

			result.status = 0;
			result.url = null;
		}

		pendingQueue.push(name);
		// Caps the queue at 1000 names by trimming one entry with pollLast after a push goes past
		// that.
		if (pendingQueue.size > 1000) {
			pendingQueue.pollLast();
		}
		pendingKey = name;

		req.name = pendingKey;
		req.callback = request;
		requests.add(req);

		@SuppressLint("HandlerLeak")
		Handler handler = new UpdateHandler(this);

		TimerTask task = new UpdateTimerTask(this,handler);

		// The 5 ms delay moves the work onto the timer thread, which then posts to the handler.
		timer.schedule(task, 5);

		return result;
	}

	public String getCachedPath(String sname) {
		String dir = null;
		dir = SmsDatabaseHelper.getInstance().getFaceImagePath(sname);
		if (dir == null) {
			return null;
		} else {
			return dir;
		}
	}


	public void fetchHeadPics(ArrayList<String> names, int version)
			throws UnsupportedEncodingException {
		requestHeadPics(names, version, false, false);
	}

	public void requestHeadPics(ArrayList<String> keywords, int version,
			final boolean replace, final boolean fresh)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		// Empty keywords return at once, so an empty last batch from checkUpdate sends nothing.
		if (keywords.size() == 0) {
			return;
		}
		for (int i = 0; i < keywords.size() - 1; i++) {
			sb.append(keywords.get(i)).append(",");
		}
		sb.append(keywords.get(keywords.size() - 1));

		final String keywords_use = sb.toString();

		String url = "http://avatars.example/api/headpic.php?" + "sname="
				+ URLEncoder.encode(keywords_use, "utf-8") + "&f="
				+ URLEncoder.encode("smsandroid", "utf-8") + "&v="
				+ URLEncoder.encode(String.valueOf(version), "utf-8");
		com.android.volley.Response.Listener listener = new HeadPicListener(this, fresh, replace, keywords,
				version);

		HeadPicErrorListener error = new HeadPicErrorListener(this);
		// Method 0 is GET in Volley, and the reply reaches the listener as a JSONObject.
		com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest(
				0, com.evrovan.wallpaper.net.BaseTask.toServerUrl(url),
				null, listener, error);
		// The queue is created lazily under the instance lock, so concurrent callers share one
		// queue.
		synchronized (this) {
			if (requestQueue == null) {
				requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(DrameLixApp.getInstance());
			}
		}
		requestQueue.add(req);
	}

	public AvatarRequest findCallback(String name) {
		if (requests != null) {
			for (PendingRequest req : requests) {
				if (null != req.name && req.name.equals(name)) {
					return req.callback;
				}
			}
		}
		return null;
	}

	/**
	 * Blocks on network I/O, which Android does not allow on the main thread.
	 */
	public void checkUpdate() {
		Context context = DrameLixApp.getInstance();
		SettingManager setting = SettingManager.getInstanceWithContext(context);
		int currentVersion = setting.getFaceImageVersion();
		String url = "http://avatars.example/api/headver.php?f=smsAndroid&v="
				+ currentVersion;
		HttpURLConnection url_conn = null;
		try {
			url_conn = (HttpURLConnection) new URL(com.evrovan.wallpaper.net.BaseTask.toServerUrl(url)).openConnection();
			url_conn.setConnectTimeout(5000);
			url_conn.setRequestMethod("GET");
			if (url_conn.getResponseCode() == 200) {
				// The check time is stored on any 200 reply, before the body is parsed.
				setting.setFaceImageTime(System.currentTimeMillis());
				InputStream in = url_conn.getInputStream();
				byte[] data;
				try {
					data = DataFetcher.readAll(in);
				} finally {
					in.close();
				}
				String result = new String(data);

				JSONObject obj = new JSONObject(result);
				int newVer = obj.getInt("ver");

				if (newVer > currentVersion) {
					String namesStr = SmsDatabaseHelper.getInstance()
							.getFaceImageName(currentVersion);

					if (!TextUtils.isEmpty(namesStr)) {
						String[] names = namesStr.split(",");
						for (int i = 0; i < names.length; i++) {
							localQueue.push(names[i]);
						}
						// request the names in batches of ten
						int remainder = localQueue.size % 10;
						int batchCount = localQueue.size / 10;
						for (int k = 0; k < batchCount; k++) {
							ArrayList<String> list = new ArrayList<String>();
							for (int i = 0; i < 10; i++) {
								list.add(localQueue.peek());
								localQueue.pop();
							}

							if (k == 0) {

								requestHeadPics(list, currentVersion,
										true, true);
							} else {
								requestHeadPics(list, currentVersion,
										false, true);
							}
						}
						ArrayList<String> list = new ArrayList<String>();
						for (int i = 0; i < remainder; i++) {
							list.add(localQueue.peek());
							localQueue.pop();
						}
						if (batchCount == 0) {

							requestHeadPics(list, currentVersion,
									true, true);
						} else {
							requestHeadPics(list, currentVersion,
									false, true);
						}
					}
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (url_conn != null) {
				url_conn.disconnect();
			}
		}
	}

	private ArrayList<PendingRequest> requests = new ArrayList<PendingRequest>();
	/**
	 * A daemon timer, so its thread does not keep the process alive.
	 */
	private final Timer timer = new Timer(true);
	private com.android.volley.RequestQueue requestQueue;
	static int version;
	ResultCallback callback;
	/**
	 * Holds names waiting for UpdateHandler, which pops up to eight at a time.
	 */
	StringStack pendingQueue = new StringStack();
	/**
	 * Used only by checkUpdate to split cached names into batches.
	 */
	StringStack localQueue = new StringStack();
	public String pendingKey;
	private static HeadPicUpdater instance;
	Context context;

	/**
	 * Created on first call with the application context.
	 */
	public static HeadPicUpdater getInstance() {
		if (instance == null) {
			instance = new HeadPicUpdater(DrameLixApp.getInstance());
		}
		return instance;
	}

	private HeadPicUpdater(Context context) {
		this.context = context;
	}

	ArrayList<String> fetchList = new ArrayList<String>();

	static PicDownloader picDownloader;
	static String[] picUrls;
	static ArrayList<PicInfo> downloadedPics = new ArrayList<PicInfo>();


}
