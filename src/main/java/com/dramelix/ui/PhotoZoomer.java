/*
 * Makes a TextView pinch-zoomable by swapping it for a bitmap snapshot. During a pinch, applyScale
 * clamps the factor, snapshots the text view once and shows a matrix-scaled copy in photoView
 * while the text view is hidden. When the finger lifts, resetZoom frees the bitmaps, multiplies
 * the real text size by the last scale and shows the text again, so a zoom ends as a font-size
 * change.
 */
package com.dramelix.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PhotoZoomer extends ZoomGestureBase{
	/**
	 * Used only when the scale is above 1: shifts the matrix left by half the scaled right edge
	 * and up by the scaled bottom edge, then rebuilds scaledBitmap from the source with the
	 * shifted matrix.
	 */
	private void recenterBitmap(){
		Matrix drawMatrix = new Matrix();
		drawMatrix.set(matrix);
		RectF bitmapRect = new RectF(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
		drawMatrix.mapRect(bitmapRect);
		// Uses the scaled bounds: with right 400 and bottom 200, the scale is followed by a
		// translation of (-200, -200).
		float moveH = (0 - bitmapRect.right)/2.0f;
		float moveV = 0 - bitmapRect.bottom;
		matrix.postTranslate(moveH, moveV);
		scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0,0, bitmapWidth, bitmapHeight, matrix, true);
		photoView.setImageBitmap(scaledBitmap);
	}
	
	/**
	 * Draws the whole view into a new bitmap kept in capturedBitmap; applyScale stores the result
	 * as sourceBitmap, so both fields then hold the same object.
	 */
	public Bitmap captureView(View view) {
		if(view == null)
			return null;
		// Sized from the constructor's view size, not the view's measured size. ARGB_8888 keeps the
		// colours.
		capturedBitmap = Bitmap.createBitmap(viewWidth,viewHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(capturedBitmap);
		view.draw(canvas);
		return capturedBitmap;
	}	
	
	public PhotoZoomer(final int sequence, final int runId,
			final FrameLayout backgroundLayout, final TextView targetView,
			final PopupWindow imagePopup, ImageView photoView,
			ImageView coverView, ImageView loadingView,
			final int viewHeight, final int viewWidth,
			final Bitmap everImage) {
		super(sequence, runId, backgroundLayout, targetView, imagePopup,
				photoView, coverView, loadingView, viewHeight, viewWidth, everImage);
		this.viewHeight = viewHeight;
		this.viewWidth = viewWidth;
		// Width ratio with 20 px added: a 300 px view and a 640 px image give 320/640 = 0.5.
		fitScale = (viewWidth+20.0f)/everImage.getWidth();
		matrix = new Matrix();		
		
		photoView.setVisibility(View.GONE);
		
		targetView.setDrawingCacheEnabled(true);
		targetView.setVisibility(View.GONE);
		targetView.setDrawingCacheEnabled(false);
		
		// Both start at the current size; minTextSize stays fixed as the lower bound while
		// textSize grows with each finished zoom.
		textSize = targetView.getTextSize();
		minTextSize = targetView.getTextSize();
		sourceBitmap = null;
		// Runs last, so the text view hidden above is made visible again.
		resetViews();
	}
	
	public void resetViews(){
		backgroundLayout.setBackgroundColor(Color.WHITE);
		placeholderView.setImageBitmap(null);
		placeholderView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		photoView.setVisibility(View.GONE);
		((TextView)targetView).setVisibility(View.VISIBLE);

		sourceBitmap = null;
	}

	@Override
	protected void applyScale(Float scale, Float screenCenterHorizontal, Float screenCenterVertical) {
		photoView.setScaleType(ImageView.ScaleType.MATRIX);
		matrix.reset();
		
		// 缩放后的字号限制在初始字号与80之间
		if(textSize * scale < minTextSize)
			scale = minTextSize/textSize;
		// E.g. with textSize and minTextSize both 40, a scale of 0.8 was raised to 1.0 above, and
		// a scale of 2.5 is cut here to 80/40 = 2.0.
		if(textSize * scale > 80)
			scale = 80/textSize;
		
		// Captured once per zoom; resetZoom and resetViews set it back to null, so the next pinch
		// snapshots the current text.
		if(sourceBitmap == null)
			sourceBitmap = captureView(targetView);
		bitmapWidth = sourceBitmap.getWidth();
		bitmapHeight = sourceBitmap.getHeight();
		
		// The matrix was reset above and is rebuilt from the total factor on each move, so factors
		// never compound; the pivot is the bitmap centre.
		matrix.postScale(scale, scale, bitmapWidth / 2, bitmapHeight / 2);
		photoView.setImageMatrix(matrix);
		scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0,0, bitmapWidth, bitmapHeight, matrix, true);
		if(scale > 1)
			recenterBitmap();
		else
		{
			photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			photoView.setImageBitmap(scaledBitmap);
		}
			
		photoView.setVisibility(View.VISIBLE);
		((TextView)targetView).setVisibility(View.GONE);
		placeholderView.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.GONE);
		
		currentScale = scale;
	}
	
	@Override
	protected void resetZoom(){
		// sourceBitmap is normally the capturedBitmap object itself, so the isRecycled checks keep
		// it from being recycled twice.
		if(sourceBitmap!=null && !sourceBitmap.isRecycled()){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if(capturedBitmap!=null && !capturedBitmap.isRecycled()){
			capturedBitmap.recycle();
			capturedBitmap = null;
		}
		if (scaledBitmap != null && !scaledBitmap.isRecycled()){
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		// E.g. 40 px at scale 1.5 becomes 60 px. Below it is applied in pixels, since getTextSize
		// returns pixels.
		textSize = currentScale * textSize;
		photoView.setVisibility(View.GONE);
		placeholderView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		photoView.setImageBitmap(null);
		
		((TextView)targetView).setVisibility(View.VISIBLE);
		((TextView)targetView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		currentScale = 1.0f;
	}
	
	/**
	 * While true, ZoomTouchListener returns without handling touches.
	 */
	public boolean zoomEnabled = false;
	@Override
	protected boolean canZoom(){
		return zoomEnabled;
	}
	
	private int bitmapWidth;
	private int bitmapHeight;	
	private float currentScale = 1.0f;
	private Matrix matrix;
	private Bitmap scaledBitmap, sourceBitmap, capturedBitmap = null;
	private float textSize, minTextSize;
	private int viewHeight, viewWidth;
	public float fitScale;
}
