package com.evrovan.wallpaper.task;

import com.evrovan.wallpaper.cache.CacheBundle;
import com.evrovan.wallpaper.cache.CacheFileLocator;
import com.evrovan.wallpaper.cache.WallpaperItem;
import com.evrovan.wallpaper.net.BaseTask;
import com.evrovan.wallpaper.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Loads the hot searches of the search panel: first the bundle cached in a file (what 0), then
 * the server's list (what 4), which is cached for the next start. Each hot search is a
 * WallpaperItem whose name is shown and whose title is the keyword searched.
 */
public class HistoryLoader extends BaseTask implements Runnable {

	@Override
	public void run() {
		File file = new CacheFileLocator().locate("hot_search");
		if (file.exists()) {
			Object cached = CommonUtils.readObjectFromFile(file);
			if (cached instanceof CacheBundle && handler != null) {
				handler.sendMessage(handler.obtainMessage(0, cached));
			}
		}
		String body = httpGet("http://wallpaper.example/hot_search_1.2.php?" + CommonUtils.getParams());
		if (body == null) {
			return;
		}
		try {
			JSONArray hot = new JSONObject(body).getJSONArray("hot");
			CacheBundle bundle = new CacheBundle();
			for (int i = 0; i < hot.length(); i++) {
				JSONObject o = hot.getJSONObject(i);
				WallpaperItem item = new WallpaperItem();
				item.name = o.getString("name");
				item.title = o.optString("keyword", item.name);
				bundle.third.add(item);
			}
			bundle.count = bundle.third.size();
			bundle.time = System.currentTimeMillis();
			CommonUtils.writeObjectToFile(bundle, file);
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(4, bundle));
			}
		} catch (Exception e) {
			// a reply that does not parse leaves the cached labels
		}
	}
}
