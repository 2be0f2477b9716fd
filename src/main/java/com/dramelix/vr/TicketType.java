/*
 * Kind of merged messages a MsgMergeTask loads; BankManager passes BankTransaction.
 */
package com.dramelix.vr;

public enum TicketType {
    TrainTicket, BankTransaction
}
