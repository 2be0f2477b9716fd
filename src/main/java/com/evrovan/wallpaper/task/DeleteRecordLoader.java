package com.evrovan.wallpaper.task;

import com.evrovan.wallpaper.cache.CategoryTree;
import com.evrovan.wallpaper.net.BaseTask;
import com.evrovan.wallpaper.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Searches the categories for a keyword (the item id): what 1 with the CategoryTree found (the
 * keyword and one child per category), what 2 when the search fails.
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
				JSONArray list = new JSONObject(body).getJSONArray("list");
				tree = new CategoryTree();
				tree.setName(itemId);
				for (int i = 0; i < list.length(); i++) {
					CategoryTree child = new CategoryTree();
					child.setName(list.getJSONObject(i).getString("name"));
					tree.getChildren().add(child);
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
