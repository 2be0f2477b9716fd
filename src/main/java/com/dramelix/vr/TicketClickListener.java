/*
 * Opens the single-ticket screen for a clicked ticket after logging event ACD to both KpiMgr and
 * MobclickAgent.
 */
package com.dramelix.vr;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class TicketClickListener implements View.OnClickListener {
    
    final TrainTicketAdapter adapter;
    final TrainTicket ticket;

    TicketClickListener(TrainTicketAdapter adapter, TrainTicket ticket) {
        this.adapter = adapter;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        KpiMgr.submitUrl("ACD");
        MobclickAgent.onEvent(context, "ACD");
        // The ticket travels through the static TicketCache.pendingTicket rather than the Intent,
        // which carries no extras. A later click overwrites it.
        TicketCache.pendingTicket = ticket;
        Intent intent = new Intent(context, SingleTrainTicketActivity.class);
        context.startActivity(intent);
    }

}
