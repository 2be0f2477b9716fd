/*
 * Handles a long press on a bank message card by handing the pressed item to the holder's host,
 * unless the card was bound with the selected flag set.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

class BankLongClickListener implements View.OnLongClickListener {
	final BankMsgHolder owner;
	final boolean selected;
	final int position;
	final MergedMsgNode node;

	BankLongClickListener(BankMsgHolder bankMsgHolder, boolean selected, int position, MergedMsgNode node) {
		this.owner = bankMsgHolder;
		this.selected = selected;
		this.position = position;
		this.node = node;
	}

	@Override
	public boolean onLongClick(View view) {
		// Both branches return true, so the long press is consumed whether or not it reaches the
		// host.
		if (this.selected) {
			return true;
		}
			
		// The text is left null. Position, node and the message text view identify the item for
		// onItemAction.
		MsgItemHolder msgHolder = new MsgItemHolder();
		msgHolder.position = this.position;
		msgHolder.node = this.node;
		msgHolder.view = this.owner.smsTextView;
		msgHolder.text = null;
		
		this.owner.host.onItemAction(msgHolder);
		
		return true;
	}
}
