/*
 * Long-click handler that returns true, so each long click on its view counts as handled and no
 * further long-click handling follows.
 */
package com.dramelix.vr;

import android.view.View;

class ConsumeLongClickListener implements android.view.View.OnLongClickListener {
	final SingleTrainTicketActivity activity;
	ConsumeLongClickListener(SingleTrainTicketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
