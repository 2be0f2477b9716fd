/*
 * Static slots shared across screens; TrainTicketAdapter reads ticketList once and then clears it.
 */
package com.dramelix.vr;

import java.util.List;

public final class TicketCache {
	public static List ticketList;
	public static TrainTicket pendingTicket = null;
}
