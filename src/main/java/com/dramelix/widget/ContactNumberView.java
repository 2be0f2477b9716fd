package com.dramelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelix.R;

public class ContactNumberView extends TextView {
	public String number;
	private boolean selected;
	NumberToggleListener clickListener;

	public ContactNumberView(Context context) {
		super(context);
		selected = false;
		unselect();
		setGravity(Gravity.CENTER);

		setClickable(true);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setTextSize(18);
		setSingleLine(true);
		setOnClickListener(new ContactNumberClickListener(this));
	}

	public void unselect() {
		setBackgroundResource(R.drawable.contact_num_bg);
		setTextColor(Color.parseColor(""));
		setPadding(15, 4, 15, 4);
		selected = false;
	}

	public void select() {
		setBackgroundResource(R.drawable.contact_num_bg_press);
		setTextColor(Color.parseColor(""));
		setPadding(15, 4, 15, 4);
		selected = true;
	}

	public boolean isNumberSelected() {
		return selected;
	}

	public void setOnClickViewListener(NumberToggleListener listener) {
		clickListener = listener;
	}

}
