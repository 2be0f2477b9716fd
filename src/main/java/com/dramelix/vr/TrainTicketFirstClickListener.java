package com.dramelix.vr;

import android.view.View;

import com.dramelix.DrameLixApp;

/**
 * Opens train info for the activity's ticket, read at click time rather than at construction.
 */
class TrainTicketFirstClickListener implements View.OnClickListener {
	final SingleTrainTicketActivity activity;

	TrainTicketFirstClickListener(SingleTrainTicketActivity singleactivity) {
		super();
		activity = singleactivity;
	}

	@Override
	public void onClick(View view) {
		DrameLixApp.openTrainInfo(view.getContext(),activity.ticket.trainNumber);
	}
}
