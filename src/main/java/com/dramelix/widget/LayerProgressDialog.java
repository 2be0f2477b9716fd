/*
 * Covers the screen with a dimmed, touch-absorbing popup holding a progress bar, anchored at the
 * top-left of a given view. Progress is a fraction, scaled against a fixed maximum.
 */
package com.dramelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.dramelix.R;

public class LayerProgressDialog {

	private final Context context;	
	private PopupWindow popupWindow;
	private final View anchorView;
	private ProgressBar progressBar;
	/**
	 * Fine scale for the bar, so a fraction such as 0.5 becomes 5000.
	 */
	private final int maxProgress=10000;

	public LayerProgressDialog(Context ctx,View view) {
		context=ctx;
		anchorView=view;
	}
	/**
	 * dismiss and setProgress use fields set by show, so they must follow it.
	 */
	public void dismiss(){
		popupWindow.dismiss();
	}

	public void show(float progress) {
		LayoutInflater popuWindow = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		View popview = popuWindow.inflate(R.layout.layer_progress_dlg, null); 
		// The click listener does nothing, so taps on the overlay are consumed without effect.
		popview.setOnClickListener(new ProgressClickListener(this));
		progressBar=(ProgressBar)popview.findViewById(R.id.layer_progress);
		progressBar.setMax(maxProgress);
		progressBar.setProgress((int)(maxProgress*progress));

		DisplayMetrics dm = new DisplayMetrics(); 
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Each call builds a new popup and replaces the stored reference.
		popupWindow = new PopupWindow(context);   
		popupWindow.setContentView(popview);  
		popupWindow.setWidth(dm.widthPixels);  
		popupWindow.setHeight(dm.heightPixels); 
		popupWindow.setFocusable(false);  
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
		// Black at alpha 51 of 255 gives a light dim.
		dw.setAlpha(51);
		popupWindow.setBackgroundDrawable(dw); 

		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);  
	}

	public void setProgress(float progress) {
		progressBar.setProgress((int)(maxProgress*progress));
	}
}
