package com.dramelix.vr;

/**
 * One recognised bank transaction. The month bucket is worked out from millis when the record is
 * made.
 */
final class TransactionRecord {
    final String time;
    final String reason;
    final String money;
    final String balance;
    final long millis;
    final String smsText;
    final MonthBucket bucket;

    TransactionRecord(String time, String reason, String money,
            String balance, long millis, String smsText) {
        this.time = time;
        this.reason = reason;
        this.money = money;
        this.balance = balance;
        this.millis = millis;
        this.smsText = smsText;
        this.bucket = MonthBucket.classify(millis);
    }
}
