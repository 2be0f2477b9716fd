package com.dramelix.vr;

import android.view.View;

import com.dramelix.DrameLixApp;

/**
 * Opens a train query for the activity's current ticket's train (held in seatInfo); the ticket is read when the click happens,
 * not when the listener is built.
 */
class TrainTicketSecondClickListener implements android.view.View.OnClickListener
{

    final SingleTrainTicketActivity activity;

    TrainTicketSecondClickListener(SingleTrainTicketActivity singletrainticketactivity)
    {
        activity = singletrainticketactivity;
    }

    @Override
    public void onClick(View view)
    {
        DrameLixApp.openTrainQuery(view.getContext(), activity.ticket.seatInfo);
    }
}
