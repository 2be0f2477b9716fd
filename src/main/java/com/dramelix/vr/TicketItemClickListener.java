/*
 * Records a KPI entry and an analytics event, stores this item's ticket in
 * PendingTickets.selectedTicket and opens SingleTrainTicketActivity. The intent carries no extras;
 * the chosen ticket is left in that static field instead.
 */
package com.dramelix.vr;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiManager;
import com.umeng.analytics.MobclickAgent;

class TicketItemClickListener implements View.OnClickListener {
    private final TicketInfo ticket;
    final TrainTicketAdapter adapter;
    
    TicketItemClickListener(TrainTicketAdapter adapter, TicketInfo ticket) {
        this.adapter = adapter;
        this.ticket = ticket;
    }
    
    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        KpiManager.submitKpiString("");
        MobclickAgent.onEvent(context, "");
        PendingTickets.selectedTicket = ticket;
        final Intent intent = new Intent(context, SingleTrainTicketActivity.class);
        context.startActivity(intent);
    }
}
