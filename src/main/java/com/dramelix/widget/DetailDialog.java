package com.dramelix.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup under the anchor view that shows a name (when there is one) and its full detail text;
 * a tap anywhere closes it. It opens as soon as it is built.
 */
public class DetailDialog extends PopupWindow implements View.OnClickListener {

	public DetailDialog(Activity activity, String name, String detail, int screenWidth, View anchor) {
		super(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				activity.getResources().getDisplayMetrics());
		content.setPadding(pad, pad, pad, pad);
		content.setBackgroundColor(Color.WHITE);
		if (!TextUtils.isEmpty(name)) {
			TextView nameView = new TextView(activity);
			nameView.setText(name);
			nameView.setTextColor(0xff2fbf6e);
			nameView.setTextSize(16);
			content.addView(nameView);
		}
		TextView detailView = new TextView(activity);
		detailView.setText(detail);
		detailView.setTextColor(0xff333333);
		detailView.setTextSize(14);
		content.addView(detailView);
		content.setOnClickListener(this);

		setContentView(content);
		setWidth(screenWidth * 4 / 5);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
