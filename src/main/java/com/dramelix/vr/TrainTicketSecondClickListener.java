package com.dramelix.vr;

import android.view.View;

import com.dramelix.DrameLixApp;

/**
 * Opens seat info for the activity's current ticket; the ticket is read when the click happens,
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
        DrameLixApp.openSeatInfo(view.getContext(), activity.ticket.seatInfo);
    }
}
