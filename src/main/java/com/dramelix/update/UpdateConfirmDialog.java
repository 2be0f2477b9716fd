/*
 * Builds a two-button confirmation dialog on the pop_clear_spammsg layout, sets its title and
 * button labels in onCreate, and wires the buttons to listeners. Each listener dismisses the
 * dialog and calls back into the owning UpdateAskDialog, one to install the APK and the other to
 * open the update activity. It also stores its title view in the ask dialog's promptView1, so both
 * objects share that view.
 */
package com.dramelix.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramelix.R;

public class UpdateConfirmDialog extends Dialog {

	final UpdateAskDialog askDialog;

	Context context;

	public UpdateConfirmDialog(UpdateAskDialog dialog, Context context, int res) {

		super(context, res);
		this.askDialog = dialog;
		this.context = context;
		
	}

	/**
	 * Field initializers run before the constructor body, so both listeners are created before
	 * askDialog is set; they read askDialog only when clicked.
	 */
	View.OnClickListener confirmListener = (new ConfirmInstallListener(this));

	View.OnClickListener cancelListener = (new ConfirmCancelListener(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.pop_clear_spammsg);

		// Overwrites the ask dialog's promptView1 with this dialog's title view before setting its
		// text.
		this.askDialog.promptView1 = (TextView) findViewById(R.id.clear_Title);

		this.askDialog.promptView1.setText("\u8f6f\u4ef6\u5df2\u4e0b\u8f7d\u6210\u529f\uff01\u73b0\u5728\u8fdb\u884c\u5b89\u88c5\u5417\uff1f");

		Button cancleBtn = (Button) findViewById(R.id.clear_cancle);
		cancleBtn.setText("取消");

		Button confirmBtn = (Button) findViewById(R.id.clear_confirm);
		confirmBtn.setText("安装");

		cancleBtn.setOnClickListener(cancelListener);
		confirmBtn.setOnClickListener(confirmListener);

	}

   
}
