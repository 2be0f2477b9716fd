/*
 * Consumes long presses on the train number by returning true and doing nothing else.
 */
package com.dramelix.threadchat;

import android.view.View;

class TrainNumLongClickListener implements View.OnLongClickListener {
    final TrainTicketHolder holder;
    
    TrainNumLongClickListener(TrainTicketHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
