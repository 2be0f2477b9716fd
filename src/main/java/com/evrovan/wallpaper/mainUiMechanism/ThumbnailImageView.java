package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A thumbnail of a wallpaper list: its index in the list, the image name (url) it shows, and the
 * url once it has loaded.
 */
public class ThumbnailImageView extends ImageView {
	private int index;
	private String imgName;
	private String imageId;
	private String imageUrlWhenSuccess;

	public ThumbnailImageView(Context context) {
		super(context);
	}

	public ThumbnailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrlWhenSuccess() {
		return imageUrlWhenSuccess;
	}

	public void setImageUrlWhenSuccess(String url) {
		this.imageUrlWhenSuccess = url;
	}
}
