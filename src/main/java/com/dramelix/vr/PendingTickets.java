/*
 * Static fields hold ticket state shared across screens and listeners.
 */
package com.dramelix.vr;

import java.util.List;

public final class PendingTickets {
    public static List pendingNodes;
    public static TicketInfo selectedTicket = null;
}
