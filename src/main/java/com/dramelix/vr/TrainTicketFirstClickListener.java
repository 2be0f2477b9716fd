package com.dramelix.vr;

import android.view.View;

import com.dramelix.DrameLixApp;

/**
 * Opens a map search for the activity's ticket's departure place (held in trainNumber), read at
 * click time rather than at construction.
 */
class TrainTicketFirstClickListener implements View.OnClickListener {
	final SingleTrainTicketActivity activity;

	TrainTicketFirstClickListener(SingleTrainTicketActivity singleactivity) {
		super();
		activity = singleactivity;
	}

	@Override
	public void onClick(View view) {
		DrameLixApp.openMapSearch(view.getContext(),activity.ticket.trainNumber);
	}
}
