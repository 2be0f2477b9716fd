/*
 * Shows a full-screen, semi-transparent popup holding a progress bar over an anchor view's window.
 * show inflates the layout and builds a new PopupWindow on each call, storing it and the bar in
 * fields. updateProgress and dismiss act on those fields, so show must run first.
 */
package com.dramelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.dramelix.R;

/**
 * 进度弹出窗口
 */
public class ProgressPopup {
	/** 最大进度数，为上限，适用于精度控制 */
	private final int maxProgress = 10000;

	/** 外层上下文 */
	private final Context context;

	/** 锚点视图 */
	private final View anchorView;

	/** 进度条 */
	private ProgressBar progressBar;

	/** 弹出窗口对象 */
	private PopupWindow popupWindow;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param view
	 */
	public ProgressPopup(Context context, View view) {
		this.context = context;
		this.anchorView = view;
	}

	/**
	 * 取消弹出
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 显示进度弹出
	 * 
	 * @param progress
	 *            当前进度
	 */
	public void show(float progress) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.layer_progress_dlg, null);
		/** 屏蔽底层点击事件 */
		popupView.setOnClickListener(new PopupClickListener(this));

		/** 进度按0-1的比例换算到最大进度数 */
		progressBar = (ProgressBar) popupView.findViewById(R.id.layer_progress);
		progressBar.setMax(maxProgress);
		// A fraction from 0 to 1 is scaled to the 10000-step range and truncated, so 0.375 gives
		// 3750 and fractions of a step are dropped.
		progressBar.setProgress((int) (maxProgress * progress));

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);

		/** 全屏弹出窗口，点击外部不关闭 */
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(popupView);
		// Sized to the display metrics so the popup covers the screen and its click-consuming
		// content absorbs every tap.
		popupWindow.setWidth(dm.widthPixels);
		popupWindow.setHeight(dm.heightPixels);
		// Not focusable, so key events stay with the window underneath.
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);

		/** 半透明黑色背景 */
		ColorDrawable digDrawable = new ColorDrawable(Color.parseColor("#000000"));
		// 0x33 is 51 of 255, about 20% opacity.
		digDrawable.setAlpha(0x33);
		popupWindow.setBackgroundDrawable(digDrawable);
		// The anchor only supplies the window to attach to; the popup is placed at the top-left
		// corner.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 更新进度
	 * 
	 * @param progress
	 *            进度
	 */
	public void updateProgress(float progress) {
		progressBar.setProgress((int) (maxProgress * progress));
	}
}
