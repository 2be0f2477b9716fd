/*
 * Screen listing train tickets, with a bottom button that flips the list's filter through
 * TrainTicketListView.refresh. It receives counts from the list's adapter in onTicketCountChanged
 * and stores them. updateZeroView combines those counts with the adapter's current filter to pick
 * the switch icon and a zero-count message.
 */
package com.dramelix.vr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

public class TrainTicketsActivity extends Activity implements
        View.OnClickListener, TicketCountListener {

    private TrainTicketListView ticketList;
    private ImageView switcherIcon;
    private View bottomButton;

    /**
     * Last counts from onTicketCountChanged; they stay 0 until the first report, so the first
     * updateZeroView shows the zero message.
     */
    private int totalTickets = 0;
    private int validTickets = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_tickets);
        findViewById(R.id.train_tickets_back).setOnClickListener(this);
        ticketList = (TrainTicketListView) findViewById(R.id.train_tickets_listview);
        // Must run before updateZeroView, which reads isActiveOnly from the adapter this call
        // creates.
        ticketList.initAdapter(this);
        
        bottomButton = findViewById(R.id.train_tickets_bottom);
        bottomButton.setOnClickListener(this);
        switcherIcon = (ImageView) bottomButton.findViewById(R.id.validTicketsSwitcher);
        updateZeroView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.train_tickets_back:
            this.finish();
            break;
        case R.id.train_tickets_bottom:
            // Logs ACE to both trackers, flips the filter, then picks the icon and zero message
            // again for the new mode from the stored counts.
            KpiMgr.submitAsync(this, "ACE");
            MobclickAgent.onEvent(this, "ACE");
            ticketList.refresh();
            updateZeroView();
            break;
        default:
            break;
        }
    }

    private void updateZeroView() {
        TextView zeroView = (TextView) findViewById(R.id.train_tickets_zero);

        // Active-only mode tests the valid count, and the other mode tests the total; the message
        // is hidden when that count is nonzero.
        if (ticketList.isActiveOnly()) {
            switcherIcon.setImageResource(R.drawable.valid_train_ticket_on);
            if (validTickets == 0) {
                zeroView.setVisibility(View.VISIBLE);
                zeroView.setText("没有有效车票");
            } else {
                zeroView.setVisibility(View.GONE);
            }
        } else {
            switcherIcon.setImageResource(R.drawable.valid_train_ticket_off);
            if (totalTickets == 0) {
                zeroView.setVisibility(View.VISIBLE);
                zeroView.setText("没有车票");
            } else {
                zeroView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTicketCountChanged(int totalTicketCount, int validTicketCount) {
        TextView zeroView = (TextView) findViewById(R.id.train_tickets_zero);
        // Shows a message when the total is 0, or when tickets exist but none are valid; hiding it
        // is left to updateZeroView.
        if (totalTicketCount == 0) {
            zeroView.setVisibility(View.VISIBLE);
            zeroView.setText("没有车票");
        } else {
            if (validTicketCount == 0) {
                zeroView.setVisibility(View.VISIBLE);
                zeroView.setText("没有有效车票");
            }
        }
        // Stored for later updateZeroView calls after a filter switch.
        totalTickets = totalTicketCount;
        validTickets = validTicketCount;
    }
}
