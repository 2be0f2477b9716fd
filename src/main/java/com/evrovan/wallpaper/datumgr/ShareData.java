package com.evrovan.wallpaper.datumgr;

/**
 * The text template shown over a previewed image: its layout (1 or 2), colours, title and content.
 * key is the image id it belongs to; TemplateLoadTask fills the rest.
 */
public class ShareData {
	public final String key;
	public int templateType;
	public String backgroundColor;
	public String textColor;
	public String title;
	public String content;

	public ShareData(String key) {
		this.key = key;
	}
}
