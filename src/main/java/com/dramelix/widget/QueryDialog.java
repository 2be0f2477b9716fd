/*
 * An untitled confirm/cancel dialog with a message, built from the query_dlg layout. Texts and
 * listeners are stored when set. onCreate finds the views and fills in the message, and show then
 * applies any button texts and listeners, using a DismissClickListener for a button that has none.
 * Setters called after show take effect only on the next show.
 */
package com.dramelix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dramelix.R;

public class QueryDialog extends Dialog {
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	private TextView confirmView;
	private TextView cancelView;
	private TextView messageView;
	private String confirmText;
	private String cancelText;
	private String message;

	public QueryDialog(Context context, String message) {
		super(context, R.style.transBgDlg);
		// It must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.message = message;
	}

	public void setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
	}

	public void setConfirmText(String text) {
		this.confirmText = text;
	}

	public void setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_dlg);

		this.messageView = ((TextView) findViewById(R.id.queryDlg_msg));
		this.messageView.setText(this.message);
		this.confirmView = ((TextView) findViewById(R.id.queryDlg_confirm));
		this.cancelView = ((TextView) findViewById(R.id.queryDlg_cancel));
	}

	public void show() {
		// super.show() runs onCreate on the first call, so the button views exist only after this
		// line, and the steps below must follow it.
		super.show();

		// A null text keeps whatever the layout defines for that button.
		if (this.confirmText != null) {
			this.confirmView.setText(this.confirmText);
		}

		if (this.cancelText != null) {
			this.cancelView.setText(this.cancelText);
		}

		// One listener instance serves both buttons when neither has its own listener.
		DismissClickListener dismissListener = new DismissClickListener(
				this);
		if (this.confirmListener == null)
			this.confirmView.setOnClickListener(dismissListener);
		else {
			this.confirmView.setOnClickListener(this.confirmListener);
		}
		if (this.cancelListener == null)
			this.cancelView.setOnClickListener(dismissListener);
		else
			this.cancelView.setOnClickListener(this.cancelListener);
	}
}
