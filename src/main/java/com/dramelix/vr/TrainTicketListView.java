/*
 * Shows train tickets through a TrainTicketAdapter and listens to that adapter's counts itself. It
 * uses the first count report to drop its header row. initAdapter hands the adapter both the
 * caller's listener and this view.
 */
package com.dramelix.vr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dramelix.R;

import java.util.ArrayList;

/**
 * List of train tickets whose header row is shown only until the first count change. initAdapter
 * must run before isActiveOnly or refresh, because both use the adapter it creates.
 */
public final class TrainTicketListView extends ListView implements
        TicketCountListener {

    private TrainTicketAdapter adapter;
    private View headerView;

    public TrainTicketListView(Context context) {
        super(context);
    }

    public TrainTicketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainTicketListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    void initAdapter(TicketCountListener onTicketCountChanged) {
        // The header is inflated without a parent and added before setAdapter is called.
        headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.chatlist_header, null);
        this.addHeaderView(headerView);
        ArrayList<TicketCountListener> counters = new ArrayList<TicketCountListener>();
        counters.add(onTicketCountChanged);
        counters.add(this);
        adapter = new TrainTicketAdapter(getContext(), counters);
        this.setAdapter(adapter);
    }
    
    boolean isActiveOnly() {
        return adapter.isActiveOnly();
    }

    @Override
    public void onTicketCountChanged(int totalTicketCount, int validTicketCount) {
        // headerView is cleared after removal, so later count changes do nothing here.
        if (headerView != null) {
            removeHeaderView(headerView);
            headerView = null;
        }
    }

    void refresh() {
        // Despite its name, refresh only calls the adapter's toggleFilter.
        adapter.toggleFilter();
    }
}
