/*
 * Starts selection mode when a message row is long-pressed, unless selection is already on. The
 * SelectionInfo it passes holds the row position, the message node and the adapter's source.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

class MsgLongClickListener implements View.OnLongClickListener {

    final ChatAdapter adapter;

	private final boolean selecting;
	private final int position;
	private final MergedMsgNode node;

	MsgLongClickListener(ChatAdapter adapter, boolean selecting,
			int position, MergedMsgNode node) {
		super();
		this.adapter = adapter;
		this.selecting = selecting;
		this.position = position;
		this.node = node;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!selecting) {
			SelectionInfo info = new SelectionInfo();
			info.position = position;
			info.node = node;
			info.source = adapter.source;
			info.extra = null;
			adapter.selectionHandler.startSelection(info);
		}
		// Returning true even when nothing is done consumes the long press, so no ordinary click
		// follows.
		return true;
	}

}
