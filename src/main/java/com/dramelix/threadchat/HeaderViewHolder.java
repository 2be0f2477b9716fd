/*
 * Holds a header row's TextView and fills it from the header.
 */
package com.dramelix.threadchat;

import android.widget.TextView;

class HeaderViewHolder {
	TextView textView;
	void bind(TextHeaderItem headerItem) {
		textView.setText(headerItem.getText());
	}
}
