/*
 * TextView styled as a selectable name chip. A private flag tracks selection; select and deselect
 * change the background and text color together with the flag, and the constructor starts in the
 * deselected style. The chip handles its own clicks through ContactNumberClickListener, which
 * toggles the state and then notifies the ChipActionListener set with setOnClickViewListener.
 */
package com.dramelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelix.R;

public class NameChip extends TextView {
	public String name;
	public String address;
	/**
	 * Single source for both isChipSelected and isChipFocused.
	 */
	private boolean selected;
	ChipActionListener clickListener;

	public NameChip(Context context) {
		super(context);
		selected = false;
		deselect();
		setGravity(Gravity.CENTER);

		setClickable(true);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Sets the text size in scaled pixels.
		setTextSize(18);
		setSingleLine(true);
		setOnClickListener(new ContactNumberClickListener(this));
	}

	public void deselect() {
		setBackgroundResource(R.drawable.contact_num_bg);
		setTextColor(Color.parseColor("#2fbf6e"));
		// Padding is in raw pixels and is reapplied because setting a background drawable can
		// replace it.
		setPadding(15, 4, 15, 4);
		selected = false;
	}

	public void select() {
		setBackgroundResource(R.drawable.contact_num_bg_press);
		setTextColor(Color.parseColor("#ffffff"));
		setPadding(15, 4, 15, 4);
		selected = true;
	}

	public boolean isChipSelected() {
		return selected;
	}

	public boolean isChipFocused() {
		return selected;
	}

	/**
	 * Clearing focus is the same as deselecting.
	 */
	public void clearChipFocus() {
		deselect();
	}

	public void setOnClickViewListener(ChipActionListener listener) {
		clickListener = listener;
	}

}
