/*
 * List adapter for train tickets taken from TicketCache.ticketList. The constructor calls
 * loadTickets, which turns each read item with train info into a TrainTicket and keeps allTickets
 * ordered by validUntil. It then clears the cache and reports total and visible counts to the
 * listeners. visibleTickets is what the list shows: applyFilter fills it with active tickets, and
 * toggleFilter swaps between that and the full list. getView binds one ticket, greying out
 * returned, rescheduled or expired ones and marking them with an icon.
 */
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

final class TrainTicketAdapter extends BaseAdapter
{

    /**
     * The listener list must be non-null because loadTickets iterates it; each listener is told
     * the counts once, here, and not again on toggle.
     */
    public TrainTicketAdapter(Context context, List list)
    {
        // activeOnly true means only active tickets are listed; false lists every ticket.
        activeOnly = true;
        inflater = LayoutInflater.from(context);
        listeners = list;
        loadTickets();
    }

    /**
     * Labels the weekday of timeMillis in the device's default time zone; it is called only when
     * no lunar description is available.
     */
    private String formatWeekday(long timeMillis)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        String weekday;
        // The default branch gives only the bare prefix.
        switch(calendar.get(Calendar.DAY_OF_WEEK))
        {
        default:
            weekday = "\u661F\u671F";
            break;

        case Calendar.SUNDAY:
            weekday = "\u661F\u671F\u65E5";
            break;

        case Calendar.MONDAY:
            weekday = "\u661F\u671F\u4E00";
            break;

        case Calendar.TUESDAY:
            weekday = "\u661F\u671F\u4E8C";
            break;

        case Calendar.WEDNESDAY:
            weekday = "\u661F\u671F\u4E09";
            break;

        case Calendar.THURSDAY:
            weekday = "\u661F\u671F\u56DB";
            break;

        case Calendar.FRIDAY:
            weekday = "\u661F\u671F\u4E94";
            break;

        case Calendar.SATURDAY:
            weekday = "\u661F\u671F\u516D";
            break;
        }
        return weekday;
    }

    /**
     * Inserts before the first ticket whose validUntil is not smaller, keeping the list ascending;
     * with [10, 20, 30], a new 20 goes to index 1, ahead of the existing 20.
     */
    private static void insertSorted(LinkedList tickets, TrainTicket ticket)
    {
        int index = 0;
        Iterator iterator = tickets.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            if(ticket.validUntil > ((TrainTicket)iterator.next()).validUntil)
            {
                index++;
                continue;
            }
            break;
        } while(true);
        tickets.add(index, ticket);
    }

    private void loadTickets()
    {
        visibleTickets = new ArrayList();
        allTickets = new ArrayList();
        LinkedList sorted = new LinkedList();
        // A null cache leaves both lists empty, and listeners still get 0 and 0.
        if(TicketCache.ticketList != null)
        {
            Iterator iterator = TicketCache.ticketList.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ChatItem item = (ChatItem)iterator.next();
                if(item.isRead())
                {
                    // Every read item is cast to MergedMsgNode, so read items in the cache must be
                    // of that type.
                    MergedMsgNode node = (MergedMsgNode)item;
                    if(node.getTrainInfo() != null)
                    {
                        TrainTicket ticket = new TrainTicket(node);
                        ticket.ticketStatuses = node.partStates;
                        insertSorted(sorted, ticket);
                    }
                }
            } while(true);
            // The cache is consumed: a later adapter sees an empty list unless ticketList is
            // refilled.
            TicketCache.ticketList = null;
        }
        allTickets.addAll(sorted);
        applyFilter();
        Iterator listenerIterator = listeners.iterator();
        do
        {
            if(!listenerIterator.hasNext())
                break;
            TicketCountListener listener = (TicketCountListener)listenerIterator.next();
            listener.onTicketCountChanged(allTickets.size(), visibleTickets.size());
        } while(true);
    }

    /**
     * Rebuilds visibleTickets from allTickets, keeping the validUntil order and only tickets that
     * report isActive.
     */
    private void applyFilter()
    {
        visibleTickets.clear();
        int count = allTickets.size();
        for(int i = 0; i < count; i++)
        {
            TrainTicket ticket = (TrainTicket)allTickets.get(i);
            if(ticket.isActive())
                visibleTickets.add(ticket);
        }

    }

    /**
     * Position indexes visibleTickets, so the ticket it returns depends on the current filter.
     */
    public TrainTicket getTicket(int position)
    {
        return (TrainTicket)visibleTickets.get(position);
    }

    boolean isActiveOnly()
    {
        return activeOnly;
    }

    /**
     * Flips activeOnly: true filters to active tickets, false shows all of them. Either way the list
     * view is refreshed.
     */
    void toggleFilter()
    {
        activeOnly = !activeOnly;
        if(activeOnly)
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
    public Object getItem(int position)
    {
        return getTicket(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Position doubles as the id, so ids shift when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        TicketViewHolder holder;
        TrainTicket ticket = getTicket(position);
        // A recycled row keeps its holder in the tag; only new rows are inflated and looked up.
        if(view == null)
        {
            holder = new TicketViewHolder();
            view = inflater.inflate(R.layout.item_simple_train_ticket, null);
            // Holder names don't follow the layout ids: titleView shows startStation, dateView the
            // end station and date, amountView the passengers, balanceView (the depart-place view)
            // trainNumber, and bodyView seatInfo.
            holder.titleView = (TextView)view.findViewById(R.id.simple_train_ticket_date);
            holder.dateView = (TextView)view.findViewById(R.id.simple_train_ticket_lunar);
            holder.amountView = (TextView)view.findViewById(R.id.simple_train_ticket_passengers);
            holder.balanceView = (TextView)view.findViewById(R.id.simple_train_ticket_depart_place);
            holder.bodyView = (TextView)view.findViewById(R.id.simple_train_ticket_num);
            holder.iconView = (ImageView)view.findViewById(R.id.simple_train_ticket_status);
            view.setTag(holder);
        } else
        {
            holder = (TicketViewHolder)view.getTag();
        }
        holder.titleView.setText(ticket.startStation);
        // The first lunar string is shown when one is available; otherwise the weekday label is
        // shown.
        String lunar[] = TrainTicketUtils.getLunarDescription(ticket.validUntil);
        if(lunar != null)
        {
            holder.dateView.setText(ticket.endStation + " / " + lunar[0]);
        } else
        {
            holder.dateView.setText(ticket.endStation + " / " + formatWeekday(ticket.validUntil));
        }
        boolean returned = ticket.allReturned();
        boolean rescheduled = ticket.allRescheduled();
        boolean expired = ticket.isExpired();
        // Finished tickets list every passenger; others list only those that joinNormalPassengers
        // returns.
        if(returned || rescheduled || expired)
        {
            holder.amountView.setText(ticket.joinPassengers());
        } else
        {
            holder.amountView.setText(ticket.joinNormalPassengers());
        }
        holder.balanceView.setText(ticket.trainNumber);
        holder.bodyView.setText(ticket.seatInfo);
        // Icon precedence is returned, then rescheduled, then expired; the GONE branch hides an
        // icon left on a recycled row.
        if(returned){
        	holder.iconView.setVisibility(View.VISIBLE);
        	holder.iconView.setImageResource(R.drawable.ic_train_ticket_returned);
        }else
        {
            if(rescheduled){
            	holder.iconView.setVisibility(View.VISIBLE);
            	holder.iconView.setImageResource(R.drawable.ic_train_ticket_rescheduled);
            }else
            {
                if(expired){
                	 holder.iconView.setVisibility(View.VISIBLE);
                	 holder.iconView.setImageResource(R.drawable.ic_train_ticket_overdue);
                }else
                {
                    holder.iconView.setVisibility(View.GONE);
                }
                
            }
        }
        // Both branches set all five colors, so a recycled row never keeps the other state's
        // colors: grey for finished tickets, a blue title and dark text otherwise.
        if(returned || rescheduled || expired)
        {            
            holder.titleView.setTextColor(0xffa5abb6);

            holder.dateView.setTextColor(0xffa5abb6);

            holder.amountView.setTextColor(0xffa5abb6);

            holder.balanceView.setTextColor(0xffa5abb6);

            holder.bodyView.setTextColor(0xffa5abb6);
        } else
        {
            holder.titleView.setTextColor(0xff4d95ef);

            holder.dateView.setTextColor(0xff494d58);

            holder.amountView.setTextColor(0xff494d58);

            holder.balanceView.setTextColor(0xff494d58);

            holder.bodyView.setTextColor(0xff494d58);
        }        
        // A fresh listener is attached on each bind, so a recycled row opens its current ticket.
        view.setOnClickListener(new TicketClickListener(this,ticket));
        return view;
    }

    /**
     * Every loaded ticket in ascending validUntil order; visibleTickets is the filtered subset
     * that is shown.
     */
    private ArrayList allTickets;
    private LayoutInflater inflater;
    private boolean activeOnly;
    private List listeners;
    private ArrayList visibleTickets;

}
