/*
 * Consumes long presses on the departure field by returning true and doing nothing else.
 */
package com.dramelix.threadchat;

import android.view.View;

class DepartLongClickListener implements View.OnLongClickListener {
    final TrainTicketHolder holder;
    
    DepartLongClickListener(TrainTicketHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
