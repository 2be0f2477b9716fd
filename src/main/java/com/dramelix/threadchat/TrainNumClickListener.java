/*
 * Handles a tap on a ticket's train number by opening a train query for that number.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.util.TrainInfo;

class TrainNumClickListener implements View.OnClickListener {
    final boolean   isModeSelect;
    final TrainInfo trainInfo;
    final TrainTicketHolder holder;
    
    TrainNumClickListener(TrainTicketHolder holder, boolean isModeSelect, TrainInfo ticketInfo) {
        this.holder = holder;
        this.isModeSelect = isModeSelect;
        this.trainInfo = ticketInfo;
    }
    
    @Override
    public void onClick(View view) {
        // Select mode turns taps into no-ops; the flag is fixed when bindData builds the listener.
        if (!isModeSelect) {
            DrameLixApp.openTrainQuery(view.getContext(), trainInfo.train);
        }
    }
    
}
