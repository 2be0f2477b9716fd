package com.dramelix.vr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramelix.R;

/**
 * One train ticket, handed over by TicketClickListener through TicketCache.pendingTicket. The
 * departure place opens a map search, the train number a train query; both can be copied.
 */
public class SingleTrainTicketActivity extends Activity implements View.OnClickListener {

    TrainTicket ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticket = TicketCache.pendingTicket;
        if (ticket == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_single_train_ticket);
        findViewById(R.id.single_train_ticket_back).setOnClickListener(this);

        // TrainTicket keeps the date in startStation, the time in endStation, the departure place
        // in trainNumber and the train in seatInfo, as TrainTicketAdapter shows them.
        ((TextView) findViewById(R.id.railway_ticket_order_num)).setText(ticket.title);
        ((TextView) findViewById(R.id.railway_ticket_depart_time01)).setText(ticket.startStation);
        ((TextView) findViewById(R.id.railway_ticket_depart_time02)).setText(ticket.endStation);
        ((TextView) findViewById(R.id.single_train_ticket_passengers)).setText(ticket.joinPassengers());
        ((TextView) findViewById(R.id.railway_ticket_sms_text)).setText(ticket.body);
        findViewById(R.id.railway_ticket_sms_text).setOnLongClickListener(new ConsumeLongClickListener(this));

        TextView departView = (TextView) findViewById(R.id.railway_ticket_depart);
        departView.setText(ticket.trainNumber);
        departView.setOnClickListener(new TicketNumberClickListener(this));
        departView.setOnLongClickListener(new TicketLongClickListener(this));
        findViewById(R.id.train_ticket_depart_place_line).setOnClickListener(new TrainTicketFirstClickListener(this));

        TextView trainView = (TextView) findViewById(R.id.railway_train_num);
        trainView.setText(ticket.seatInfo);
        trainView.setOnClickListener(new TrainTicketSecondClickListener(this));
        trainView.setOnLongClickListener(new TicketLongClickListenerAlt(this));

        findViewById(R.id.single_train_ticket_copy).setOnClickListener(new TicketCopyClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.single_train_ticket_back) {
            finish();
        }
    }
}
