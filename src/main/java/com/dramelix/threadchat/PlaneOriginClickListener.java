/*
 * Click handler for the departure airport text on a flight card. It always reports the tap to
 * KpiMgr, then opens a map search for the departure airport. The map search runs only if the card
 * was bound outside selection mode.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.ContentRecognHelper.PlaneRecogn;
import com.dramelix.net.KpiMgr;

class PlaneOriginClickListener implements View.OnClickListener {
    final PlaneTicketHolder owner;
    final boolean selectionMode;
    final PlaneRecogn plane;

    PlaneOriginClickListener(PlaneTicketHolder owner, boolean selectionMode, PlaneRecogn plane) {
        this.owner = owner;
        this.selectionMode = selectionMode;
        this.plane = plane;
    }

    public void onClick(View view) {
        KpiMgr.submitUrl("ADF");
        if (!this.selectionMode) {
            DrameLixApp.openMapSearchFallback(view.getContext(), this.plane.strBegAirport);
        }
    }
}
