/*
 * Renders one flight-ticket message card in a chat list. bindViews looks up and sizes the views
 * once. bindNode then fills them from the node's PlaneRecogn on each bind, greys the card once the
 * flight time has passed, and reuses passenger rows. It also installs fresh listeners that capture
 * the current selection mode and node. A static set shared by all holders records every message id
 * bound so far; the static methods clear it or count it.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.ContentRecognHelper.PlaneRecogn;
import com.dramelix.link.LinkListener;
import com.dramelix.util.DeviceInfo;
import com.dramelix.util.LayoutUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

class PlaneTicketHolder extends ChatItemHolder {
    /**
     * Static, so all holders share it; as a set, binding the same message id again adds nothing,
     * so getShownCount counts distinct messages since the last clearShownKeys.
     */
    private static Set shownKeys = new HashSet();
    private View planeView;
    private ImageView selectionIndicator;
    private RelativeLayout ticketSurface;
    private TextView originCity;
    private TextView originTerminal;
    private TextView originTime;
    private TextView originDate;
    private ImageView flightImage;
    private TextView destinationCity;
    private TextView destinationTerminal;
    private TextView destinationTime;
    private LinearLayout seatLayout;
    private TextView flightNumber;
    private ImageView originPin;
    private ImageView destinationPin;
    private TextView todoIndicator;
    private RelativeLayout ticketFrameSurface;

    private ImageView disableImage;

    private View originTerminalView;
    private View destinationTerminalView;
    MagnifyTextView smsText;
    private TextView smsDatetime;
    private ImageView simIcon;
    final ChatItemActions callback;

    PlaneTicketHolder(ChatItemActions callback, LinkListener linkListener) {
        this.callback = callback;
    }

    static void clearShownKeys() {
        shownKeys.clear();
    }

    static long getShownCount() {
        return shownKeys.size();
    }

    /**
     * Must run before bindNode, which uses every field set here without null checks.
     */
    void bindViews(View view) {
        this.ticketSurface = (RelativeLayout) view.findViewById(R.id.plane_ticket_surface);
        this.ticketFrameSurface = (RelativeLayout) view.findViewById(R.id.plane_ticket_frame_surface);
        this.selectionIndicator = (ImageView) view.findViewById(R.id.plane_selectionIndicator);
        // These lookups search inside ticketSurface, so it has to be found first.
        this.originCity = (TextView) this.ticketSurface.findViewById(R.id.plane_origin_city);
        this.originTerminal = (TextView) this.ticketSurface.findViewById(R.id.plane_origin_terminal);
        this.originTime = (TextView) this.ticketSurface.findViewById(R.id.plane_origin_time);
        this.originDate = (TextView) this.ticketSurface.findViewById(R.id.plane_origin_date);
        this.originPin = (ImageView) this.ticketSurface.findViewById(R.id.plane_origin_terminal_pin);

        this.flightImage = (ImageView) this.ticketSurface.findViewById(R.id.plane_flight_img);
        this.planeView = this.ticketSurface.findViewById(R.id.plane_view);
        this.destinationCity = (TextView) this.ticketSurface.findViewById(R.id.plane_destination_city);
        this.destinationTerminal = (TextView) this.ticketSurface.findViewById(R.id.plane_destination_terminal);
        this.destinationTime = (TextView) this.ticketSurface.findViewById(R.id.plane_destination_terminal_time);
        this.destinationPin = (ImageView) this.ticketSurface.findViewById(R.id.plane_destination_pin);
        this.seatLayout = (LinearLayout) this.ticketSurface.findViewById(R.id.plane_seat_layout);
        this.flightNumber = (TextView) this.ticketSurface.findViewById(R.id.plane_flight_number);

        this.smsText = (MagnifyTextView) this.ticketSurface.findViewById(R.id.plane_ticket_sms_text);
        this.smsDatetime = (TextView) view.findViewById(R.id.plane_sms_datetime);

        this.simIcon = (ImageView) view.findViewById(R.id.plane_iv_sim_num);

        // 获得到期view
        this.disableImage = (ImageView) view.findViewById(R.id.plane_disable_img);
        this.todoIndicator = (TextView) view.findViewById(R.id.plane_todo_indicator);
        this.destinationTerminalView = view.findViewById(R.id.plane_destination_terminal_view);
        this.originTerminalView = view.findViewById(R.id.plane_ori_terminal_view);
        this.todoIndicator.setOnClickListener(new TodoClickListener(this.callback));
        Context context = view.getContext();
        // Card width is the device's short side minus both side margins: a short side of 1080 px
        // with 32 px margins gives a width of 1016 px and a left margin of 32 px.
        float parentWidth = ((float) DeviceInfo.getInstance(context).shortSide) - (2.0f * context.getResources().getDimension(R.dimen.chatlist_train_ticket_l_r_margin));
        RelativeLayout.LayoutParams planeSurfaceLparams = (RelativeLayout.LayoutParams) this.ticketSurface.getLayoutParams();
        planeSurfaceLparams.width = (int) parentWidth;
        planeSurfaceLparams.leftMargin = (int) context.getResources().getDimension(R.dimen.chatlist_train_ticket_l_r_margin);
        this.ticketSurface.setLayoutParams(planeSurfaceLparams);
    }

    @SuppressLint("InflateParams")
    void bindNode(MergedMsgNode node, int position, boolean selectMode, boolean selectableMode, boolean hasAction, boolean hasSimInfo) {
        Context context = this.ticketSurface.getContext();
        PlaneRecogn plane = node.planeRecogn;
        // RecTime64 is treated as seconds and scaled to milliseconds to compare with node.date and
        // the clock, e.g. 1,500,000,000 becomes 1,500,000,000,000.
        long flightTime = plane.RecTime64 * 1000L;
        long currentTime = System.currentTimeMillis();
        // Expired-state color, also applied to the passenger rows further down.
        int disableColor = context.getResources().getColor(R.color.item_chat_plane_disable_text_color);
        // a flight time before the message date belongs to the next year
        if (flightTime < node.date) {
            // Calendar raises only the year and keeps month, day and time, so a flight time one
            // month before the message time ends up eleven months after it.
            Calendar planeDate = Calendar.getInstance();
            planeDate.setTimeInMillis(flightTime);
            planeDate.set(Calendar.YEAR, planeDate.get(Calendar.YEAR) + 1);
            flightTime = planeDate.getTimeInMillis();
        }
        // Both branches set the same views, so a holder rebound from an expired flight to a future
        // one, or back, keeps no stale colors or images.
        if (flightTime < currentTime) {
            this.disableImage.setVisibility(View.VISIBLE);
            this.originTerminalView.setBackgroundColor(disableColor);
            this.destinationTerminalView.setBackgroundColor(disableColor);
            this.ticketFrameSurface.setBackgroundResource(R.drawable.item_chat_surface_top_disable);
            this.flightImage.setImageResource(R.drawable.item_chat_plane_image_disable);
            this.originPin.setImageResource(R.drawable.item_chat_plane_pin_disable);
            this.destinationPin.setImageResource(R.drawable.item_chat_plane_pin_disable);
            this.originCity.setTextColor(disableColor);
            this.destinationCity.setTextColor(disableColor);
            this.originDate.setTextColor(disableColor);
            this.originTime.setTextColor(disableColor);
            this.originTerminal.setTextColor(disableColor);
            this.destinationTerminal.setTextColor(disableColor);
            this.destinationTime.setTextColor(disableColor);
            this.flightNumber.setTextColor(disableColor);
        } else {
            this.disableImage.setVisibility(View.GONE);
            this.originTerminalView.setBackgroundColor(Color.WHITE);
            this.destinationTerminalView.setBackgroundColor(Color.WHITE);
            this.ticketFrameSurface.setBackgroundResource(R.drawable.item_chat_surface_top);
            this.flightImage.setImageResource(R.drawable.item_chat_plane_image);
            this.originPin.setImageResource(R.drawable.item_chat_plane_pin);
            this.destinationPin.setImageResource(R.drawable.item_chat_plane_pin);
            this.originCity.setTextColor(Color.WHITE);
            this.destinationCity.setTextColor(Color.WHITE);
            this.originDate.setTextColor(Color.WHITE);
            this.originTime.setTextColor(Color.WHITE);
            this.originTerminal.setTextColor(Color.WHITE);
            this.destinationTerminal.setTextColor(Color.WHITE);
            this.destinationTime.setTextColor(Color.WHITE);
            this.flightNumber.setTextColor(Color.WHITE);
        }

        // Added on every bind, including expired flights and repeat binds of the same message.
        shownKeys.add(node.msgId);

        this.flightNumber.setText(plane.strNumber);
        this.originCity.setText(plane.strBegLocation);
        this.originTerminal.setText(plane.strBegAirport);
        this.originTime.setText(plane.strBegTime);
        this.originDate.setText(plane.RecDateStr);
        this.destinationCity.setText(plane.strEndLocation);
        this.destinationTerminal.setText(plane.strEndAirport);
        this.destinationTime.setText(plane.strEndTime);

        this.smsText.setText(node.body);
        // Linkify runs after setText so it applies to the new body.
        LayoutUtil.linkifyTextView(this.smsText);
        ChatMessageUtils.setCardIcon(this.simIcon, node.type, hasSimInfo, node.simId);
        this.smsDatetime.setText(ChatMessageUtils.formatMsgTime(node.date));

        // Passenger rows are reused: missing rows are inflated and extra ones hidden. With 3
        // passengers and 5 rows, rows 0 to 2 show and rows 3 to 4 are GONE; with 3 passengers and
        // 2 rows, one row is added. A null array hides every row.
        if (plane.passengers != null) {
            LayoutInflater from = LayoutInflater.from(context);
            int size = plane.passengers.length;
            for (int i = 0; i < size; i++) {
                // i + 1 greater than the child count means row i does not exist yet; addView
                // appends it at index i, so getChildAt(i) below finds it.
                if (i + 1 > this.seatLayout.getChildCount()) {
                    this.seatLayout.addView(from.inflate(R.layout.item_plane_ticket_name, null));
                }
                TextView seatView = (TextView) this.seatLayout.getChildAt(i);
                seatView.setVisibility(View.VISIBLE);
                seatView.setText(plane.passengers[i]);
                // Each reused row gets its color reset to match the card's expired state.
                if (flightTime < currentTime) {
                    seatView.setTextColor(disableColor);
                } else {
                    seatView.setTextColor(Color.WHITE);
                }
            }
            // Walks down from the last row to the first unused index; an empty array hides every
            // row.
            for (int i = this.seatLayout.getChildCount() - 1; i >= size; i--) {
                this.seatLayout.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < this.seatLayout.getChildCount(); i++) {
                this.seatLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
        if (node.hasUnread) {
            this.todoIndicator.setVisibility(View.VISIBLE);
        } else {
            this.todoIndicator.setVisibility(View.GONE);
        }
        // New listeners on each bind capture this node's plane and selectMode, so a recycled
        // holder does not act on the previous message's data.
        this.originTerminal.setOnClickListener(new PlaneOriginClickListener(this, selectMode, plane));
        this.destinationTerminal.setOnClickListener(new PlaneDestinationClickListener(this, selectMode, plane));
        this.originTerminal.setOnLongClickListener(new PlaneOriginLongClickListener(this));
        this.destinationTerminal.setOnLongClickListener(new PlaneDestinationLongClickListener(this));
        this.ticketSurface.setOnLongClickListener(new PlaneTicketLongClickListener(this, selectMode, position, node));
        // selectableMode shows the checkbox and hasAction picks the checked image; this is
        // independent of selectMode, which only gates the listeners.
        if (selectableMode) {
            this.selectionIndicator.setVisibility(View.VISIBLE);
            if (hasAction) {
                this.selectionIndicator.setImageResource(R.drawable.checkbox_on);
            } else {
                this.selectionIndicator.setImageResource(R.drawable.checkbox_off);
            }
        } else {
            this.selectionIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Both bindings pass smsText as the target, so a double tap on the text or anywhere on the
     * card goes to the message text, using the listener inherited from ChatItemHolder.
     */
    protected void applyTheme() {
        GestureBinder.bindDoubleTap(this.smsText, this.smsText, this.listener);
        GestureBinder.bindDoubleTap(this.ticketSurface, this.smsText, this.listener);
    }
}
