/*
 * Writes a call record's toString text into label, which must be assigned before bind is called.
 */
package com.dramelix.threadchat;

import android.widget.TextView;

class CallRecordHolder {
	TextView label;
	void bind(CallRecordItem si) {
		label.setText(si.toString());
	}
}
