package com.evrovan.wallpaper.task;

import com.evrovan.wallpaper.cache.CategoryTree;
import com.evrovan.wallpaper.cache.WallpaperItem;
import com.evrovan.wallpaper.net.BaseTask;
import com.evrovan.wallpaper.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the wallpapers for a keyword (the item id): what 1 with the CategoryTree found (named
 * after the server's root site, which the pictures' paths are relative to, its children the
 * WallpaperItems found), what 2 when the search fails.
 */
public class DeleteRecordLoader extends BaseTask implements Runnable {
	private String itemId;

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public void run() {
		CategoryTree tree = null;
		try {
			String body = httpGet("http://wallpaper.example/search_1.2.php?kw="
					+ URLEncoder.encode(String.valueOf(itemId), "UTF-8") + "&" + CommonUtils.getParams());
			if (body != null) {
				JSONObject result = new JSONObject(body);
				JSONArray list = result.getJSONArray("wallpaper");
				tree = new CategoryTree();
				tree.setName(result.getString("root_site"));
				ArrayList found = tree.getChildren();
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					WallpaperItem item = new WallpaperItem();
					item.id = o.getString("aa");
					item.name = o.optString("ab");
					item.title = o.optString("ac");
					item.url = o.getString("ae");
					item.score = (float) o.optDouble("af", 0.5);
					found.add(item);
				}
			}
		} catch (Exception e) {
			tree = null;
		}
		if (handler != null) {
			if (tree != null) {
				handler.sendMessage(handler.obtainMessage(1, tree));
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}
}
