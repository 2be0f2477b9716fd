/*
 * Callback for new ticket totals; TrainTicketListView.initAdapter registers both the activity and
 * the list view.
 */
package com.dramelix.vr;

interface TicketCountListener {
    public void onTicketCountChanged(int totalTicketCount, int validTicketCount);
}
