package com.dramelix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramelix.R;

/**
 * Setters only take effect when called before show(), which applies the texts and listeners.
 */
public class QueryDialog extends Dialog {
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	private TextView confirmView;
	private TextView cancelView;
	private TextView messageView;
	private String confirmText;
	private String cancelText;
	private String message;

	public QueryDialog(Context paramContext, String message) {
		super(paramContext, R.style.transBgDlg);
		// 1 is Window.FEATURE_NO_TITLE. It must be requested before content is set.
		requestWindowFeature(1);

		this.message = message;
	}

	public void setConfirmListener(View.OnClickListener paramOnClickListener) {
		this.confirmListener = paramOnClickListener;
	}

	public void setConfirmText(String text) {
		this.confirmText = text;
	}

	public void setCancelListener(View.OnClickListener paramOnClickListener) {
		this.cancelListener = paramOnClickListener;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.query_dlg);

		this.messageView = ((TextView) findViewById(R.id.queryDlg_msg));
		this.messageView.setText(this.message);
		this.confirmView = ((TextView) findViewById(R.id.queryDlg_confirm));
		this.cancelView = ((TextView) findViewById(R.id.queryDlg_cancel));
	}

	public void show() {
		// super.show() runs first because it triggers onCreate, which finds the views. Before that
		// they are null.
		super.show();

		if (this.confirmText != null) {
			this.confirmView.setText(this.confirmText);
		}

		if (this.cancelText != null) {
			this.cancelView.setText(this.cancelText);
		}

		DismissClickListener localDismissClickListener = new DismissClickListener(
				this);
		// A button with no listener just dismisses. A custom listener must dismiss the dialog
		// itself.
		if (this.confirmListener == null)
			this.confirmView.setOnClickListener(localDismissClickListener);
		else {
			this.confirmView.setOnClickListener(this.confirmListener);
		}
		if (this.cancelListener == null)
			this.cancelView.setOnClickListener(localDismissClickListener);
		else
			this.cancelView.setOnClickListener(this.cancelListener);
	}
}
