package com.evrovan.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * The full-screen image of a preview page: the image id, its load status (0 or -1 loading,
 * 1 failed, 2 shown), the bitmap shown, and the progress bar and failure text of the page.
 */
public class DatuImageView extends ImageView {
	private String imageId;
	private String wpManageId;
	private int status;
	private int position;
	private long lastTime;
	private Bitmap curBitmap;
	private ProgressBar progressBar;
	private TextView tvFailure;
	private final Scroller scroller;

	public DatuImageView(Context context) {
		this(context, null);
	}

	public DatuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		curBitmap = bm;
		super.setImageBitmap(bm);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public Bitmap getCurBitmap() {
		return curBitmap;
	}

	public Scroller getScroller() {
		return scroller;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getWpManageId() {
		return wpManageId;
	}

	public void setWpManageId(String wpManageId) {
		this.wpManageId = wpManageId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public TextView getTvFailure() {
		return tvFailure;
	}

	public void setTvFailure(TextView tvFailure) {
		this.tvFailure = tvFailure;
	}
}
