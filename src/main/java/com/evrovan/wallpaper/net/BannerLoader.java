/*
 * Loads the banner for a category. Any banner cached on disk is posted first as what=1; then the
 * server is queried, and a changed banner is posted and written back to the cache. setCateId must
 * be called before run. It also records the category in a static field shared by all loaders, so a
 * newer request for another category makes an older one drop its result unless forceRefresh is
 * set.
 */
package com.evrovan.wallpaper.net;

import android.text.TextUtils;

import com.evrovan.wallpaper.cache.CacheFileLocator;
import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BannerLoader extends BaseTask implements Runnable{
	
	private boolean forceRefresh = false;

	public BannerLoader(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}
	
	public BannerLoader() {
		
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
		lastCateId = cateId;
	}

	private String cateId;
	/**
	 * Last category requested by any instance, compared after the network call to see whether
	 * another category was requested meanwhile.
	 */
	private static String lastCateId;

	@Override
	public void run() {
		File bannerFile = new CacheFileLocator().getBannerFile(cateId);
		BannerInfo old = null;
		if (bannerFile.exists()) {
			Object obj = CommonUtils.readObjectFromFile(bannerFile);
			if (obj != null) {
				old = (BannerInfo) obj;
				handler.sendMessage(handler.obtainMessage(1, obj));
			}
		}
	
		String urlString = "http://wallpaper.example/cate_banner_1.2.php?cate_id="
				+ cateId + "&" + CommonUtils.getParams();
		String content = httpGet(urlString);
		
		// Checked after httpGet because the network call can take a while, and another setCateId
		// may have run in the meantime.
		if (cateId == null || lastCateId == null) {
			return;
		}
		if (!lastCateId.equals(cateId) &&  !forceRefresh) {
			return;
		}

		// what=0 is posted only when neither the cache nor the server produced a banner.
		if (content == null) {
			if (old == null) {
				handler.sendMessage(handler.obtainMessage(0));				
			}
			return;
		}
			
		BannerInfo newBanner = new BannerInfo();
		boolean error = false;
		try {
			JSONArray buffer = (JSONArray) new JSONTokener(content)
					.nextValue();
			JSONObject o = (JSONObject) buffer.get(0);
			newBanner.picUrl = o.getString("pic_url");
			newBanner.txtUrl = o.getString("txt_url");
			newBanner.wpId = o.getString("wp_id");
		} catch (JSONException e) {
			error = true;
			e.printStackTrace();
		} finally {
			// Missing fields become empty strings, so the equals comparisons below never see null.
			if (TextUtils.isEmpty(newBanner.picUrl)) {
				newBanner.picUrl = "";
			}
			if (TextUtils.isEmpty(newBanner.txtUrl)) {
				newBanner.txtUrl = "";
			}
			if (TextUtils.isEmpty(newBanner.wpId)) {
				newBanner.wpId = "";
			}
		}

		// After a successful parse, the banner is posted and saved only when there was no cache or
		// wpId, picUrl or txtUrl differs. An identical banner sends nothing, because the cached
		// copy was already posted.
		if(error) {
			if (old == null) {
				// 解析错误，且没有缓存内容
				handler.sendMessage(handler.obtainMessage(0));
			}
		} else {
			// 没有错误，且原来没有，或者原来和现在有不同，则需要更新，并且存储起来
			if (old == null
					|| !newBanner.wpId.equals(old.wpId)
					|| !newBanner.picUrl.equals(old.picUrl)
					|| !newBanner.txtUrl.equals(old.txtUrl)) {
				newBanner.cateId = cateId;
				handler.sendMessage(handler.obtainMessage(1,
						newBanner));
				CommonUtils.writeObjectToFile(newBanner, bannerFile);
			}
		}
	}
}
