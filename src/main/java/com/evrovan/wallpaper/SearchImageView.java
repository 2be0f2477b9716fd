/*
 * An ImageView that also carries two strings, a search tag and a label id, both empty until set,
 * for code that reads them back from the view.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SearchImageView extends ImageView {
	private String searchTag = "";
	private String labelId = "";

	public SearchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getLabelId() {
		return labelId;
	}

	public String getSearchTag() {
		return searchTag;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public void setSearchTag(String tag) {
		searchTag = tag;
	}
}
