/*
 * Shows a loading overlay as a PopupWindow sized to the full display and placed at the anchor's
 * window origin. Each showWithMessage inflates a new content view, reveals the message text only
 * when a non-null message is given, and replaces the stored window, so dismiss closes only the
 * most recent window. The overlay cannot take focus but takes touches; its content view swallows
 * clicks through LoadingDialogClickListener, so taps do not reach the screen below. dismiss needs
 * an earlier show, because the window is created only there.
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
import android.widget.TextView;

import com.dramelix.R;

/**
 * public class LoadingDialog 加载中的弹出框
 * 
 * 
 */
public class LoadingDialog {

	private final View anchor;
	private final Context context;
	private PopupWindow popupWindow;
	/**
	 * Assigned only when a message is shown.
	 */
	private TextView messageView;

	public LoadingDialog(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
	}

	public void show() {
		showWithMessage(null);
	}

	public void showWithMessage(String msg) {
		final LayoutInflater inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the popup supplies the layout container.
		final View contentView = inflater.inflate(R.layout.dumb_waiting_dlg, null);
		contentView.setOnClickListener(new LoadingDialogClickListener(this));
		if (msg != null) {
			messageView = (TextView)contentView.findViewById(R.id.waiting_msg);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(msg);
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(dm.widthPixels);
		popupWindow.setHeight(dm.heightPixels);
		// Not focusable, so key events such as Back are not delivered to the popup.
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
		// Integer division gives alpha 51 out of 255, a light black tint.
		dw.setAlpha(255/5);
		popupWindow.setBackgroundDrawable(dw);

		// Offset 0,0 with no gravity places the popup at the top-left of the anchor's window.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
