/*
 * Renders an SMS recognized as a train ticket as a card in the chat thread. bindViews finds every
 * view once, sets the surface width from the screen and wires the to-do indicator; bindData then
 * works out whether every seat was returned or rescheduled and whether departure has passed, and
 * from that picks the background, colours, seat labels and refund note. Passenger and seat rows
 * are inflated on demand and hidden when not needed, so a recycled holder reuses its children.
 * Upcoming active tickets add their message id to a set shared by every instance, read by
 * seenCount and emptied by clearSeen.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.util.DeviceInfo;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.SeatStatus;
import com.dramelix.util.TrainInfo;
import com.dramelix.util.TrainTicketUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

class TrainTicketHolder extends ChatItemHolder {
    ChatItemActions             adapter;
    /**
     * Shared by all instances; only tickets that are neither returned nor rescheduled and not yet
     * departed are added, as strings, so a repeated bind counts once.
     */
    private static Set<String>  seenIds = new HashSet<String>();
    private ImageView           selectionIndicator;
    private LinearLayout        surface;
    private TextView            smsDatetime;
    private TextView            orderNumView;
    private TextView            departIndicator;
    private TextView            departView;
    private ImageView           pinIcon;
    private View                departPlaceLine;
    private TextView            trainNumIndicator;
    private TextView            trainNumView;
    private View                trainNumLine;
    private TextView            departTimeIndicator;
    private TextView            departTime01;
    private TextView            departTime02;
    private TextView            passengerIndicator;
    private LinearLayout        passengerLayout;
    private TextView            seatIndicator;
    private LinearLayout        seatLayout;
    private View                separator;
    MagnifyTextView             smsText;
    private ImageView           simIcon;
    private TextView            psView;
    private TextView            todoIndicator;
    
    /**
     * bindViews hands this adapter to the to-do listener, so a later change to the field does not
     * reach that listener.
     */
    TrainTicketHolder(ChatItemActions adapter) {
        this.adapter = adapter;
    }
    
    static void clearSeen() {
        seenIds.clear();
    }
    
    static long seenCount() {
        return seenIds.size();
    }
    
    void bindViews(View parent) {
        selectionIndicator = (ImageView) parent.findViewById(R.id.selectionIndicator);
        surface = (LinearLayout) parent.findViewById(R.id.railway_ticket_surface);
        orderNumView = (TextView) parent.findViewById(R.id.railway_ticket_order_num);
        departIndicator = (TextView) parent.findViewById(R.id.railway_ticket_depart_indicator);
        departView = (TextView) parent.findViewById(R.id.railway_ticket_depart);
        pinIcon = (ImageView) parent.findViewById(R.id.train_ticket_pin);
        departPlaceLine = parent.findViewById(R.id.train_ticket_depart_place_line);
        trainNumIndicator = (TextView) parent.findViewById(R.id.railway_train_num_indicator);
        trainNumView = (TextView) parent.findViewById(R.id.railway_train_num);
        trainNumLine = parent.findViewById(R.id.train_ticket_train_num_line);
        departTimeIndicator = (TextView) parent.findViewById(R.id.railway_ticket_depart_time_indicator);
        departTime01 = (TextView) parent.findViewById(R.id.railway_ticket_depart_time01);
        departTime02 = (TextView) parent.findViewById(R.id.railway_ticket_depart_time02);
        passengerIndicator = (TextView) parent.findViewById(R.id.train_ticket_passenger_indicator);
        passengerLayout = (LinearLayout) parent.findViewById(R.id.train_ticket_passenger_layout);
        seatIndicator = (TextView) parent.findViewById(R.id.train_ticket_seat_indicator);
        seatLayout = (LinearLayout) parent.findViewById(R.id.train_ticket_seat_layout);
        separator = parent.findViewById(R.id.train_ticket_separator);
        smsText = (MagnifyTextView) parent.findViewById(R.id.railway_ticket_sms_text);
        simIcon = (ImageView) parent.findViewById(R.id.iv_sim_num);
        smsDatetime = (TextView) parent.findViewById(R.id.railway_ticket_sms_datetime);
        psView = (TextView) parent.findViewById(R.id.train_ticket_ps);
        todoIndicator = (TextView) parent.findViewById(R.id.railway_ticket_todo_indicator);
        todoIndicator.setOnClickListener(new TodoClickListener(this.adapter));
        final Context appContext = parent.getContext();
        
        // Surface width is the short side minus the side margin twice; e.g. a 720 px side and a 16
        // px margin give 688 px.
        float width = DeviceInfo.getInstance(appContext).shortSide
                - appContext.getResources().getDimension(R.dimen.chatlist_train_ticket_l_r_margin) * 2;
        
        // Assumes the surface's parent is a RelativeLayout, else the cast fails.
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) surface.getLayoutParams();
        params.width = (int) width;
        
        surface.setLayoutParams(params);
    }
    
    @SuppressLint("InflateParams")
    void bindData(MergedMsgNode mergedNode, final int position, boolean isModeSelect, boolean isSelectEnabled,
            boolean isSelected, boolean showSimIcon) {
        // Hidden first so a recycled row shows the refund note only when this ticket qualifies.
        psView.setVisibility(View.GONE);
        Context appContext = surface.getContext();
        
        TrainInfo ticketInfo = mergedNode.getTrainInfo();
        boolean isReturned = false;
        boolean isRescheduled = false;
        
        // Starts by assuming every seat shares one state: a Normal seat clears both flags and
        // stops, a Returned seat clears isRescheduled and a Rescheduled seat clears isReturned.
        // E.g. {Returned, Returned} leaves isReturned true, {Returned, Rescheduled} clears both,
        // null leaves both false, and an empty array leaves both true.
        if (mergedNode.partStates != null) {
            isReturned = true;
            isRescheduled = true;
            
            for (SeatStatus status : mergedNode.partStates) {
                if (status == SeatStatus.Normal) {
                    isReturned = false;
                    isRescheduled = false;
                    break;
                } else if (status == SeatStatus.Returned) {
                    isRescheduled = false;
                } else if (status == SeatStatus.Rescheduled) {
                    isReturned = false;
                }
            }
        }
        
        // Departure time in millis from the message date and the ticket's recognized date and time
        // strings; compared with now it decides past or upcoming.
        long time = TrainTicketUtils.parseTrainDateTime(mergedNode.date, ticketInfo.recDateStr, ticketInfo.recTimeStr);
        long now = System.currentTimeMillis();
        boolean isSameDay = TrainTicketUtils.isSameDay(now, time);
        
        // Returned wins over rescheduled, which wins over the past or upcoming choice.
        if (isReturned) {
            surface.setBackgroundResource(R.drawable.train_ticket_bg_sel_returned);
        } else if (isRescheduled) {
            surface.setBackgroundResource(R.drawable.train_ticket_bg_sel_rescheduled);
        } else {
            if (time < now) {
                surface.setBackgroundResource(R.drawable.train_ticket_bg_sel_left);
            } else {
                surface.setBackgroundResource(R.drawable.train_ticket_bg_sel_normal);
                // A departure equal to now counts as upcoming, since the test is time < now.
                seenIds.add(String.valueOf(mergedNode.msgId));
            }
        }
        
        // Missing fields become empty text so a recycled row never shows the previous ticket's
        // values; the order number gets a fixed prefix.
        orderNumView.setText((ticketInfo.number == null) ? "" : "订单号" + ticketInfo.number);
        departView.setText(ticketInfo.location == null ? "" : ticketInfo.location);
        trainNumView.setText(ticketInfo.train == null ? "" : ticketInfo.train);
        
        // The result may be null; each branch below then falls back to the raw date and time
        // strings.
        String[] lunarTimeStr = TrainTicketUtils.getLunarDescription(time);
        
        // Same day: time on the first line, date plus lunarTimeStr[1] on the second. Other days:
        // lunarTimeStr[0] on the first and date/time on the second; with no lunar text the first
        // line is the date and the second just the time.
        if (isSameDay) {
            departTime01.setText(ticketInfo.recTimeStr);
            departTime02.setText(lunarTimeStr == null ? ticketInfo.recDateStr : ticketInfo.recDateStr + "/"
                    + lunarTimeStr[1]);
        } else {
            departTime01.setText(lunarTimeStr == null ? ticketInfo.recDateStr : lunarTimeStr[0]);
            departTime02.setText((lunarTimeStr == null ? "" : ticketInfo.recDateStr + "/") + ticketInfo.recTimeStr);
        }
        
        // visibleCount is the loop index for both passes below, and size is the entry count of the
        // current list.
        int size = 0;
        int visibleCount = 0;
        TextView textView = null;
        
        if (ticketInfo.passengers != null) {
            LayoutInflater inflater = LayoutInflater.from(appContext);
            visibleCount = 0;
            size = ticketInfo.passengers.length;
            
            for (visibleCount = 0; visibleCount < size; visibleCount++) {
                // Child rows are only added, never removed, so the layout grows to the longest
                // list bound so far and the extra rows are hidden afterwards.
                if (visibleCount + 1 > passengerLayout.getChildCount()) {
                    // Inflated with no parent, so the XML root's layout attributes are dropped and
                    // addView applies LinearLayout's default params.
                    passengerLayout.addView(inflater.inflate(R.layout.item_train_ticket_passenger, null));
                }
                
                textView = (TextView) passengerLayout.getChildAt(visibleCount);
                textView.setVisibility(View.VISIBLE);
                textView.setText(ticketInfo.passengers[visibleCount]);
                
                // Rows are muted when the ticket is returned, rescheduled or already departed, and
                // black otherwise.
                if (isReturned || isRescheduled || time < now) {
                    textView.setTextColor(0xFF636363);
                } else {
                    textView.setTextColor(0xFF000000);
                }
            }
            
            // Counts down from the last child to hide rows past this ticket's list; e.g. 5
            // children and 3 passengers hide children 4 and 3.
            for (visibleCount = passengerLayout.getChildCount() - 1; visibleCount >= size; --visibleCount) {
                passengerLayout.getChildAt(visibleCount).setVisibility(View.GONE);
            }
        }
        
        if (ticketInfo.seats != null) {
            LayoutInflater inflater = LayoutInflater.from(seatLayout.getContext());
            visibleCount = 0;
            size = ticketInfo.seats.length;
            
            for (visibleCount = 0; visibleCount < size; visibleCount++) {
                if (visibleCount + 1 > seatLayout.getChildCount()) {
                    seatLayout.addView(inflater.inflate(R.layout.item_train_ticket_seat, null));
                }
                
                textView = (TextView) seatLayout.getChildAt(visibleCount);
                textView.setVisibility(View.VISIBLE);
                
                // Seat i is read with partStates[i], so partStates must be non-null and at least
                // as long as seats; returned and rescheduled seats show a fixed status label
                // instead of the seat text.
                if (mergedNode.partStates[visibleCount] == SeatStatus.Normal) {
                    textView.setText(ticketInfo.seats[visibleCount]);
                } else if (mergedNode.partStates[visibleCount] == SeatStatus.Returned) {
                    textView.setText("已退票");
                } else if (mergedNode.partStates[visibleCount] == SeatStatus.Rescheduled) {
                    textView.setText("已改签");
                }
                
                if (isReturned || isRescheduled || time < now) {
                    textView.setTextColor(0xFF636363);
                } else {
                    textView.setTextColor(0xFF000000);
                }
            }
            
            for (visibleCount = seatLayout.getChildCount() - 1; visibleCount >= size; --visibleCount) {
                seatLayout.getChildAt(visibleCount).setVisibility(View.GONE);
            }
        }
        
        smsText.setText(mergedNode.body);
        LayoutUtil.linkifyTextView(smsText);
        ChatMessageUtils.setCardIcon(simIcon, mergedNode.type, showSimIcon, mergedNode.simId);
        smsDatetime.setText(ChatMessageUtils.formatMsgTime(mergedNode.date));
        
        // The refund note applies only to tickets that are neither returned nor rescheduled and
        // that came from train recognition, and only while now is earlier than the time
        // minusFifteenDays returns.
        if (!isReturned && !isRescheduled && ticketInfo.isFromTrainRecogn()) {
            long couponValidTime = TrainTicketUtils.minusFifteenDays(time);
            
            if (now < couponValidTime) {
                // Formatted with the CHINA locale as month, day and 24-hour time, e.g. 3月5日08:00.
                String couponMessage = "在" + new SimpleDateFormat("M月d日HH:mm", Locale.CHINA).format(new Date(couponValidTime)) + "之前退票免手续费";
                psView.setVisibility(View.VISIBLE);
                psView.setText(couponMessage);
            }
        }
        
        if (mergedNode.hasUnread) todoIndicator.setVisibility(View.VISIBLE);
        else todoIndicator.setVisibility(View.GONE);
        
        // Same test as the background and rows: an active, not yet departed ticket gets the
        // full-colour scheme with the red pin; otherwise every element uses 0xFF636363 and the
        // grey pin.
        if (!isReturned && !isRescheduled && time >= now) {
            orderNumView.setTextColor(0xFF000000);
            departIndicator.setTextColor(0xFF476287);
            departView.setTextColor(0xFF006EFF);
            pinIcon.setImageResource(R.drawable.pin_red);
            departPlaceLine.setBackgroundColor(0xFF006EFF);
            trainNumIndicator.setTextColor(0xFF476287);
            trainNumView.setTextColor(0xFF006EFF);
            trainNumLine.setBackgroundColor(0xFF006EFF);
            departTimeIndicator.setTextColor(0xFF476287);
            departTime01.setTextColor(0xFF000000);
            departTime02.setTextColor(0xFF000000);
            passengerIndicator.setTextColor(0xFF476287);
            seatIndicator.setTextColor(0xFF476287);
            separator.setBackgroundColor(0xFFAFC8E9);
            smsText.setTextColor(0xFF476287);
        } else {
            orderNumView.setTextColor(0xFF636363);
            departIndicator.setTextColor(0xFF636363);
            departView.setTextColor(0xFF636363);
            pinIcon.setImageResource(R.drawable.pin_gray);
            departPlaceLine.setBackgroundColor(0xFF636363);
            trainNumIndicator.setTextColor(0xFF636363);
            trainNumView.setTextColor(0xFF636363);
            trainNumLine.setBackgroundColor(0xFF636363);
            departTimeIndicator.setTextColor(0xFF636363);
            departTime01.setTextColor(0xFF636363);
            departTime02.setTextColor(0xFF636363);
            passengerIndicator.setTextColor(0xFF636363);
            seatIndicator.setTextColor(0xFF636363);
            separator.setBackgroundColor(0xFFB7B7B7);
            smsText.setTextColor(0xFF636363);
        }
        
        // New listeners are made on each bind so they capture this call's select mode, ticket and
        // position.
        departView.setOnClickListener(new DepartClickListener(this, isModeSelect, ticketInfo));
        trainNumView.setOnClickListener(new TrainNumClickListener(this, isModeSelect, ticketInfo));
        departView.setOnLongClickListener(new DepartLongClickListener(this));
        trainNumView.setOnLongClickListener(new TrainNumLongClickListener(this));
        // Surface long presses become item actions through TrainTicketLongClickListener, while the
        // two field long-press listeners only consume their presses.
        surface.setOnLongClickListener(new TrainTicketLongClickListener(this, isModeSelect, position, mergedNode));
        
        // The checkbox shows only when selection is enabled, and its image follows isSelected.
        if (isSelectEnabled) {
            selectionIndicator.setVisibility(View.VISIBLE);
            if (isSelected) {
                selectionIndicator.setImageResource(R.drawable.checkbox_on);
            } else {
                selectionIndicator.setImageResource(R.drawable.checkbox_off);
            }
        } else {
            selectionIndicator.setVisibility(View.GONE);
        }
    }
    
    /**
     * Call after bindViews; both the text and the surface route double taps to the same magnified
     * text and the listener from setListener.
     */
    protected void setupGestures() {
        GestureBinder.bindDoubleTap(smsText, smsText, listener);
        GestureBinder.bindDoubleTap(surface, smsText, listener);
    }
}
