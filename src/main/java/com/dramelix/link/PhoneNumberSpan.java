/*
 * Clickable span over a phone number. A tap does nothing when the span was built disabled or
 * LinkSpan reports it unclickable; otherwise it tells the listener the link type, opens a
 * PhoneNumberMenu anchored at the view and reports a KPI event.
 */
package com.dramelix.link;

import android.content.Context;
import android.view.View;

import com.dramelix.net.KpiMgr;

class PhoneNumberSpan extends LinkSpan {
    private final boolean enabled;
    private final LinkMatch match;
    private final Context context;
    private final View view;

    public PhoneNumberSpan(boolean enabled, LinkMatch match, Context context, View view) {
        this.enabled = enabled;
        this.match = match;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        if (!enabled)
            return;

        if (!isClickable())
            return;

        // The listener may be null; the menu still works but sends no notifications.
        if (null != listener)
            listener.onLinkTypeClick(LinkType.PhoneNumber);

        PhoneNumberMenu menu = new PhoneNumberMenu(this.view, match, listener);

        menu.show();
        KpiMgr.submitAsync(context, "b103");
    }
}
