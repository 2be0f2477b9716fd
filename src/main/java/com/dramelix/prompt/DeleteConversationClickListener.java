/*
 * Opens the delete-conversation dialog: records "b86", stamps the page's checkTime, and shows a
 * custom dialog whose title includes the adapter's row count. The left button gets a
 * CancelDeleteListener and the right button a ConfirmDeleteListener, each given this listener and
 * the dialog.
 */
package com.dramelix.prompt;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class DeleteConversationClickListener implements View.OnClickListener {
	final PromptPage page;

	DeleteConversationClickListener(PromptPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		KpiMgr.getInstance().submitAsync(page, "b86");
		MobclickAgent.onEvent(page, "b86");
		page.checkTime = System.currentTimeMillis();
		// Read once at click time, so the title keeps this count even if the list changes while
		// the dialog is open.
		int mCount = page.adapter.getCount();
		AlertDialog dialog = (new android.app.AlertDialog.Builder(page))
				.create();
		// show() must come before setContentView on the window, because the AlertDialog installs
		// its own content when first shown and would replace a layout set earlier.
		dialog.show();
		dialog.getWindow().setContentView(
				R.layout.alart_prompt_right_dialog);
		TextView title = (TextView) dialog.getWindow().findViewById(
				R.id.alart_prmopt_title_text);
		title.setText((new StringBuilder()).append("\u5220\u9664\u6B64\u4F1A\u8BDD")
				.append(mCount).append("\u6761\u77ED\u4FE1\uFF1F")
				.toString());
		dialog.getWindow()
				.findViewById(R.id.alart_prmopt_btn_left)
				.setOnClickListener(new CancelDeleteListener(this, dialog));
		dialog.getWindow()
				.findViewById(R.id.alart_prmopt_btn_right)
				.setOnClickListener(new ConfirmDeleteListener(this, dialog));
	}
}
