/*
 * Shows a date header item's label and time in one text view; textView must be assigned before
 * bind is called.
 */
package com.dramelix.threadchat;

import android.widget.TextView;

class DateHeaderViewHolder {

	TextView textView;

	void bind(DateHeaderItem item) {
		textView.setText(item.toString());
	}
}
