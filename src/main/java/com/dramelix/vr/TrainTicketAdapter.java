package com.dramelix.vr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.threadchat.ChatItem;
import com.dramelix.util.TrainTicketUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter over tickets built from TicketCache.ticketList, ordered by validUntil, with a toggle
 * between active-only and all tickets.
 */
final class TrainTicketAdapter extends BaseAdapter
{

    public TrainTicketAdapter(Context context, List list)
    {
        // showAll true means only active tickets are listed; false lists every ticket.
        showAll = true;
        inflater = LayoutInflater.from(context);
        listeners = list;
        // listeners must already be set, because loadTickets notifies them.
        loadTickets();
    }

    private String formatWeekday(long l1)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l1);
        String s;
        // calendar.get(7) is Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday; the
        // default branch gives only the bare prefix.
        switch(calendar.get(7))
        {
        default:
            s = "\u661F\u671F";
            break;

        case 1:
            s = "\u661F\u671F\u65E5";
            break;

        case 2:
            s = "\u661F\u671F\u4E00";
            break;

        case 3:
            s = "\u661F\u671F\u4E8C";
            break;

        case 4:
            s = "\u661F\u671F\u4E09";
            break;

        case 5:
            s = "\u661F\u671F\u56DB";
            break;

        case 6:
            s = "\u661F\u671F\u4E94";
            break;

        case 7:
            s = "\u661F\u671F\u516D";
            break;
        }
        return s;
    }

    /**
     * Inserts before the first ticket whose validUntil is not smaller, so a new ticket goes ahead
     * of equal ones. For example, 7 into [5,7,9] lands at index 1.
     */
    private static void insertSorted(LinkedList linkedlist, TrainTicket trainticket)
    {
        int i = 0;
        Iterator iterator = linkedlist.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            if(trainticket.validUntil > ((TrainTicket)iterator.next()).validUntil)
            {
                i++;
                continue;
            }
            break;
        } while(true);
        linkedlist.add(i, trainticket);
    }

    private void loadTickets()
    {
        visibleTickets = new ArrayList();
        allTickets = new ArrayList();
        LinkedList linkedlist = new LinkedList();
        if(TicketCache.ticketList != null)
        {
            Iterator iterator = TicketCache.ticketList.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ChatItem chatitem = (ChatItem)iterator.next();
                // Only items whose isRead() is true are taken, and each is cast to MergedMsgNode.
                if(chatitem.isRead())
                {
                    MergedMsgNode mergedmsgnode = (MergedMsgNode)chatitem;
                    if(mergedmsgnode.getTrainInfo() != null)
                    {
                        TrainTicket trainticket = new TrainTicket(mergedmsgnode);
                        trainticket.ticketStatuses = mergedmsgnode.partStates;
                        insertSorted(linkedlist, trainticket);
                    }
                }
            } while(true);
            // The cache is consumed, so an adapter built later starts empty.
            TicketCache.ticketList = null;
        }
        allTickets.addAll(linkedlist);
        applyFilter();
        Iterator iterator1 = listeners.iterator();
        do
        {
            if(!iterator1.hasNext())
                break;
            TicketCountListener ticketcountlistener = (TicketCountListener)iterator1.next();
            // Listeners receive the total and visible counts only here; toggleFilter does not
            // notify them.
            ticketcountlistener.onTicketCountChanged(allTickets.size(), visibleTickets.size());
        } while(true);
    }

    private void applyFilter()
    {
        visibleTickets.clear();
        int i = allTickets.size();
        for(int j = 0; j < i; j++)
        {
            TrainTicket trainticket = (TrainTicket)allTickets.get(j);
            if(trainticket.isActive())
                visibleTickets.add(trainticket);
        }

    }

    /**
     * The index is into visibleTickets, not allTickets.
     */
    public TrainTicket getTicket(int i)
    {
        return (TrainTicket)visibleTickets.get(i);
    }

    boolean isShowAll()
    {
        return showAll;
    }

    /**
     * Flips showAll: true filters to active tickets, false shows all of them. Either way the list
     * view is refreshed.
     */
    void toggleFilter()
    {
        boolean flag;
        if(!showAll)
            flag = true;
        else
            flag = false;
        showAll = flag;
        if(showAll)
        {
            applyFilter();
        } else
        {
            visibleTickets.clear();
            visibleTickets.addAll(allTickets);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return visibleTickets.size();
    }

    @Override
    public Object getItem(int i)
    {
        return getTicket(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is the position, so ids change when the filter is toggled.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        TicketViewHolder ticketviewholder;
        TrainTicket trainticket = getTicket(i);
        if(view == null)
        {
            ticketviewholder = new TicketViewHolder();
            view = inflater.inflate(R.layout.item_simple_train_ticket, null);
            // Holder names differ from content: title shows the start station, date the end
            // station, amount the passengers, balance the train number, body the seat.
            ticketviewholder.titleView = (TextView)view.findViewById(R.id.simple_train_ticket_date);
            ticketviewholder.dateView = (TextView)view.findViewById(R.id.simple_train_ticket_lunar);
            ticketviewholder.amountView = (TextView)view.findViewById(R.id.simple_train_ticket_passengers);
            ticketviewholder.balanceView = (TextView)view.findViewById(R.id.simple_train_ticket_depart_place);
            ticketviewholder.bodyView = (TextView)view.findViewById(R.id.simple_train_ticket_num);
            ticketviewholder.iconView = (ImageView)view.findViewById(R.id.simple_train_ticket_status);
            view.setTag(ticketviewholder);
        } else
        {
            ticketviewholder = (TicketViewHolder)view.getTag();
        }
        ticketviewholder.titleView.setText(trainticket.startStation);
        // The first lunar entry is preferred; the weekday is the fallback when getLunarDescription
        // returns null.
        String as[] = TrainTicketUtils.getLunarDescription(trainticket.validUntil);
        if(as != null)
        {
            String s = trainticket.endStation;
            String s1 = as[0];
            String s2 = s + " / " + s1;
            ticketviewholder.dateView.setText(s2);
        } else
        {
            String s3 = trainticket.endStation + " / " + formatWeekday(trainticket.validUntil);
            ticketviewholder.dateView.setText(s3);
        }
        boolean flag = trainticket.allReturned();
        boolean flag1 = trainticket.allRescheduled();
        boolean flag2 = trainticket.isExpired();
        // Returned, rescheduled or expired tickets list all passengers; otherwise only
        // joinNormalPassengers is shown.
        if(flag || flag1 || flag2)
        {
            ticketviewholder.amountView.setText(trainticket.joinPassengers());
        } else
        {
            String s12 = trainticket.joinNormalPassengers();
            ticketviewholder.amountView.setText(s12);
        }
        TextView textview21 = ticketviewholder.balanceView;
        String s13 = trainticket.trainNumber;
        textview21.setText(s13);
        TextView textview22 = ticketviewholder.bodyView;
        String s14 = trainticket.seatInfo;
        textview22.setText(s14);
        // Icon priority is returned, then rescheduled, then expired. GONE is set otherwise because
        // a recycled view may still carry an icon.
        if(flag){
        	ticketviewholder.iconView.setVisibility(View.VISIBLE);
        	ticketviewholder.iconView.setImageResource(R.drawable.ic_train_ticket_returned);
        }else
        {
            if(flag1){
            	ticketviewholder.iconView.setVisibility(View.VISIBLE);
            	ticketviewholder.iconView.setImageResource(R.drawable.ic_train_ticket_rescheduled);
            }else
            {
                if(flag2){
                	 ticketviewholder.iconView.setVisibility(View.VISIBLE);
                	 ticketviewholder.iconView.setImageResource(R.drawable.ic_train_ticket_overdue);
                }else
                {
                    ticketviewholder.iconView.setVisibility(View.GONE);
                }
                
            }
        }
        // Inactive tickets are grey. Both branches set every colour because views are recycled.
        if(flag || flag1 || flag2)
        {            
            TextView textview11 = ticketviewholder.titleView;
            int j4 = 0xffa5abb6;
            textview11.setTextColor(j4);

            TextView textview12 = ticketviewholder.dateView;
            int k3 = 0xffa5abb6;
            textview12.setTextColor(k3);

            TextView textview13 = ticketviewholder.amountView;
            int l2 = 0xffa5abb6;
            textview13.setTextColor(l2);

            TextView textview14 = ticketviewholder.balanceView;
            int i3 = 0xffa5abb6;
            textview14.setTextColor(i3);

            TextView textview15 = ticketviewholder.bodyView;
            int j3 = 0xffa5abb6;
            textview15.setTextColor(j3);
        } else
        {
            TextView textview2 = ticketviewholder.titleView;
            int j2 = 0xff4d95ef;
            textview2.setTextColor(j2);

            TextView textview3 = ticketviewholder.dateView;
            int k2 = 0xff494d58;
            textview3.setTextColor(k2);

            TextView textview4 = ticketviewholder.amountView;
            int l3 = 0xff494d58;
            textview4.setTextColor(l3);

            TextView textview5 = ticketviewholder.balanceView;
            int i2 = 0xff494d58;
            textview5.setTextColor(i2);

            TextView textview6 = ticketviewholder.bodyView;
            int j1 = 0xff494d58;
            textview6.setTextColor(j1);
        }        
        // A new listener is set on each bind, so the row's click follows the ticket currently
        // shown.
        view.setOnClickListener(new TicketClickListener(this,trainticket));
        return view;
    }

    private ArrayList allTickets;
    private LayoutInflater inflater;
    private boolean showAll;
    private List listeners;
    private ArrayList visibleTickets;

}
