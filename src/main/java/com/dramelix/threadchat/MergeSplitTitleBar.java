package com.dramelix.threadchat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;

/**
 * Covers the title bar while merge-split mode is on, so the title's buttons cannot be used; the
 * bottom merge-split bar confirms or leaves the mode.
 */
class MergeSplitTitleBar extends PopupWindow {
	MergeSplitTitleBar(Context context, int width, int height) {
		super(width, height);
		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(0xFFFFFFFF);
		title.setTextSize(18);
		title.setText("合并/拆分短信");
		setContentView(title);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.chat_mergesplit_title_bg)));
	}
}
