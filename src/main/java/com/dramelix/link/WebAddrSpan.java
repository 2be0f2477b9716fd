/*
 * Clickable span over a web address. A tap is ignored when the span is disabled or LinkSpan
 * reports it unclickable; otherwise it tells any listener the link type, opens a WebAddrMenu
 * anchored at the view and reports a KPI event.
 */
package com.dramelix.link;

import android.content.Context;
import android.view.View;

import com.dramelix.net.KpiMgr;

class WebAddrSpan extends LinkSpan {
    private final boolean enabled;
    private final LinkMatch match;
    private final Context context;
    private final View view;

    public WebAddrSpan(boolean enabled, LinkMatch match, Context context, View view) {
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

        if (null != listener)
            listener.onLinkTypeClick(LinkType.WebAddr);

        WebAddrMenu menu = new WebAddrMenu(this.view, match, listener);
        menu.show();

        KpiMgr.submitAsync(context, "b108");
    }
}
