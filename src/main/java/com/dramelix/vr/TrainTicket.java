/*
 * Train ticket built from a merged SMS message's TrainInfo, with helpers that join passenger names
 * and decide whether the ticket is still active. The constructor does not set ticketStatuses, so
 * it must be assigned before isActive, allReturned, allRescheduled or joinNormalPassengers run.
 */
package com.dramelix.vr;

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.util.SeatStatus;
import com.dramelix.util.TrainInfo;
import com.dramelix.util.TrainTicketUtils;

final class TrainTicket {

    SeatStatus[] ticketStatuses;
    String title;
    String startStation;
    String endStation;
    long validUntil;
    String[] passengers;
    String trainNumber;
    String seatInfo;
    String[] extras;
    String body;

    TrainTicket(MergedMsgNode mn) {
        TrainInfo ti = mn.getTrainInfo();
        title = ti.number;
        startStation = ti.recDateStr;
        endStation = ti.recTimeStr;
        // Parsed from the message date plus TrainInfo's date and time strings; isExpired compares
        // it with the current clock.
        validUntil = TrainTicketUtils.parseTrainDateTime(mn.date,
                ti.recDateStr, ti.recTimeStr);
        passengers = ti.passengers;
        trainNumber = ti.location;
        seatInfo = ti.train;
        extras = ti.seats;
        body = mn.body;
    }
    
    /**
     * Names are joined with single spaces and the trailing space is removed, so an empty array
     * gives an empty string.
     */
    final String joinPassengers() {
        StringBuilder sb = new StringBuilder();
        for (String s : passengers) {
            sb.append(s).append(" ");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
    
    /**
     * Active means not expired, not every seat Returned and not every seat Rescheduled; a mix of
     * Returned and Rescheduled seats still counts as active.
     */
    boolean isActive() {
        return !(isExpired() || allReturned() || allRescheduled());
    }
    
    String joinNormalPassengers() {
        StringBuilder sb = new StringBuilder();
        // Passengers are paired with statuses by index. When there are more passengers than
        // statuses, nothing is appended and the result is empty.
        if (passengers.length <= ticketStatuses.length) {
            for (int i = 0; i < passengers.length; ++i) {
                if (ticketStatuses[i] == SeatStatus.Normal) {
                    sb.append(passengers[i]).append(" ");
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    boolean isExpired() {
        return validUntil < System.currentTimeMillis();
    }

    boolean allReturned() {
        // An empty status array leaves this true, and the same holds in allRescheduled, so
        // isActive is false for such a ticket.
        boolean all = true;
        for (SeatStatus ss : ticketStatuses) {
            if (ss != SeatStatus.Returned) {
                all = false;
            }
        }
        return all;
    }

    boolean allRescheduled() {
        boolean all = true;
        for (SeatStatus ss : ticketStatuses) {
            if (ss != SeatStatus.Rescheduled) {
                all = false;
            }
        }
        return all;
    }
}
