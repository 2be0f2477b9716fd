/*
 * Shows a frameless confirm dialog with a message and two buttons that share one click listener.
 * Callers use the custom show, which stores the listener and message that onCreateView later puts
 * on the inflated view. onStart sizes the window to a fraction of the screen width each time the
 * dialog starts.
 */
package com.dramelix.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelix.R;

public class ConfirmDialog extends android.support.v4.app.DialogFragment {
	/**
	 * Default listener, used unless show supplies another one.
	 */
	private View.OnClickListener buttonListener = new CancelConfirmClickListener(this);
	private String message = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cancel_confirm_dialog, container,
				false);
		((TextView)(view.findViewById(R.id.cancel_confrim_dialog_msg))).setText(message);
		((TextView)(view.findViewById(R.id.cancel_confrim_dialog_cancel))).setOnClickListener(buttonListener);
		((TextView)(view.findViewById(R.id.cancel_confrim_dialog_confirm))).setOnClickListener(buttonListener);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(STYLE_NO_FRAME, R.style.customDialog);
	}

	public void show(android.support.v4.app.FragmentManager manager, View.OnClickListener buttonListener, String message) {
		// Both fields are read when the view is built, so they are set before super.show runs.
		this.buttonListener = buttonListener;
		this.message = message;
		// The class name serves as the fragment tag.
		super.show(manager, getClass().getName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		// When the instance is retained, the dialog's dismiss message is cleared before the view
		// is torn down.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getDialog().getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// The width is 72 percent of the screen, so 1080 pixels gives 777 (777.6 truncated), and
		// the existing height attribute is kept.
		params.width = (int) (dm.widthPixels * 0.72f);
		getDialog().getWindow().setLayout(params.width, params.height);
		super.onStart();
	}
}
