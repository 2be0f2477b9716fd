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

public class CancelConfirmDialog extends android.support.v4.app.k {
	/**
	 * Default listener; show replaces it before the dialog appears.
	 */
	private View.OnClickListener cancelListener = new CancelConfirmClickListener(this);
	private String message = "";

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cancel and confirm share one listener, so any different handling must come from the
		// clicked view.
		View view = inflater.inflate(R.layout.cancel_confirm_dialog, container,
				false);
		((TextView)(view.findViewById(R.id.cancel_confrim_dialog_msg))).setText(message);
		((TextView)(view.findViewById(R.id.cancel_confrim_dialog_cancel))).setOnClickListener(cancelListener);
		((TextView)(view.findViewById(R.id.cancel_confrim_dialog_confirm))).setOnClickListener(cancelListener);
		return view;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		b(true);
		a(2, R.style.customDialog);
	}

	public void show(android.support.v4.app.s manager, View.OnClickListener cancelListener, String message) {
		// Both fields are read when the view is built, so they are set before super.a runs.
		this.cancelListener = cancelListener;
		this.message = message;
		super.a(manager, getClass().getName());
	}

	@Override
	public void e(Bundle outState) {
		super.e(outState);
	}

	@Override
	public void g() {
		if (b() != null && q()) {
			b().setDismissMessage(null);
		}
		super.g();
	}

	@Override
	public void s() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) b().getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = b().getWindow().getAttributes();
		// Width is 72% of the screen width, e.g. 1080 px gives 777 px; the height is left as it
		// was.
		params.width = (int) (dm.widthPixels * 0.72f);
		b().getWindow().setLayout(params.width, params.height);
		super.s();
	}
}
