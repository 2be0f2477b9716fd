package com.evrovan.wallpaper.net;

import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.datumgr.ShareData;
import com.evrovan.wallpaper.util.CommonUtils;

import org.json.JSONObject;

/**
 * Fetches the text template of an image from the wallpaper server into the ShareData of its page,
 * then sends what 1 with the key to the handler.
 */
public class TemplateLoadTask extends BaseTask implements Runnable {
	private ImageViewGroup target;
	private String key;
	private int mode;

	public void setTarget(ImageViewGroup target) {
		this.target = target;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/** The preview mode (ImageLoader options); local images (4 and above) have no template. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void run() {
		if (mode >= 4 || key == null) {
			return;
		}
		String body = httpGet("http://wallpaper.example/template.php?id=" + key + "&" + CommonUtils.getParams());
		if (body == null) {
			return;
		}
		ShareData data = target.getTemplate();
		if (data == null || !key.equals(data.key)) {
			return;
		}
		try {
			JSONObject o = new JSONObject(body);
			data.templateType = o.optInt("template_type", 1);
			data.backgroundColor = o.optString("bg_color", "");
			data.textColor = o.optString("font_color", "");
			data.title = o.optString("title", "");
			data.content = o.optString("content", "");
		} catch (Exception e) {
			return;
		}
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(1, key));
		}
	}
}
