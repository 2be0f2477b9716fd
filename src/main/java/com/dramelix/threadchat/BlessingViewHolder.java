/*
 * Holds the text view of one row in the blessing list, with a link back to its adapter.
 */
package com.dramelix.threadchat;

import android.widget.TextView;

public final class BlessingViewHolder {
	final BlessingSmsAdapter adapter;

	public BlessingViewHolder(BlessingSmsAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView textView;

	}
