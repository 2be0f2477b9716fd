/*
 * Holds one card's transactions, kept newest first in a full list and again in one list per
 * MonthBucket. It also tracks the latest transaction and the earliest and latest time seen in each
 * bucket. addTransaction is the only way in: it updates the tracked values through trackRange and
 * inserts into both lists with register. findSelectedIndex locates selectedId, a transaction time,
 * in the full list, and the isXStart checks tell whether a time equals a bucket's tracked start.
 */
package com.dramelix.vr;

import com.dramelix.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

final class CardTransactions {

    CardTransactions(String bankName, String cardNumber) {
        this.bankName = bankName;
        this.cardNumber = cardNumber;

        // These are only starting values from calendar moves. trackRange moves each start down and
        // each end up only when a transaction of that bucket lies beyond it. earlierEnd begins at
        // 0, so the first Earlier transaction with a positive time raises it.
        Calendar cal = Calendar.getInstance();
        CommonUtils.setToLastDayOfMonth(cal);
        currentMonthStart = cal.getTimeInMillis();
        CommonUtils.setToFirstDayOfMonth(cal);
        currentMonthEnd = cal.getTimeInMillis();
        previousMonthStart = cal.getTimeInMillis();
        CommonUtils.moveToPreviousMonth(cal);
        CommonUtils.setToFirstDayOfMonth(cal);
        previousMonthEnd = cal.getTimeInMillis();
        earlierEnd = 0;
        earlierStart = cal.getTimeInMillis();
    }

    /**
     * Every transaction, newest first; copyTransactions and therefore findSelectedIndex read this
     * list.
     */
    private LinkedList<TransactionRecord> transactions = new LinkedList<TransactionRecord>();

    /**
     * Receives any transaction whose bucket is none of CurrentMonth, PreviousMonth or Earlier,
     * which with this enum means FutureMonth.
     */
    private LinkedList<TransactionRecord> otherList = new LinkedList<TransactionRecord>();
    private LinkedList<TransactionRecord> currentMonthList = new LinkedList<TransactionRecord>();
    private LinkedList<TransactionRecord> previousMonthList = new LinkedList<TransactionRecord>();
    private LinkedList<TransactionRecord> earlierList = new LinkedList<TransactionRecord>();

    /**
     * Transaction time to scroll to; a value of 0 or less means none, and findSelectedIndex then
     * returns -1.
     */
    private long selectedId = 0;

    private long currentMonthStart;
    private long currentMonthEnd;
    private long previousMonthStart;
    private long previousMonthEnd;
    private long earlierEnd;
    private long earlierStart;

    final String bankName;
    final String cardNumber;
    String latestTime;
    String latestReason;
    String latestMoney;
    long latestMillis;
    
    /**
     * The latest fields change only for a strictly later time, so among equal times the first one
     * added is kept; latestMillis starts at 0. FutureMonth transactions update only the latest
     * fields.
     */
    private void trackRange(TransactionRecord trans) {
        if (trans.millis > latestMillis) {
            latestMillis = trans.millis;
            latestTime = trans.time;
            latestReason = trans.reason;
            latestMoney = trans.money;
        }
        if (trans.bucket == MonthBucket.CurrentMonth) {
            if (trans.millis > currentMonthEnd) {
                currentMonthEnd = trans.millis;
            }
            if (trans.millis < currentMonthStart) {
                currentMonthStart = trans.millis;
            }
        } else if (trans.bucket == MonthBucket.PreviousMonth) {
            if (trans.millis > previousMonthEnd) {
                previousMonthEnd = trans.millis;
            }
            if (trans.millis < previousMonthStart) {
                previousMonthStart = trans.millis;
            }
        } else if (trans.bucket == MonthBucket.Earlier) {
            if (trans.millis > earlierEnd) {
                earlierEnd = trans.millis;
            }
            if (trans.millis < earlierStart) {
                earlierStart = trans.millis;
            }
        }
    }
    
    // binary search over the transactions, which are kept newest first
    int findSelectedIndex() {
        // Example with times 500, 400, 300 and selectedId 300: middle 1 holds 400, and 300 is
        // smaller, so top becomes 2; middle 2 matches and 2 is returned. A larger target moves the
        // search toward index 0. When several records share the time, any one of them may be
        // returned.
        if (selectedId > 0) {
            // Searches a snapshot copy rather than the live list.
            ArrayList<TransactionRecord> recs = copyTransactions();
            for (int top = 0, below = recs.size() - 1; top <= below;) {
                int middle = (top + below) / 2;
                TransactionRecord rec = recs.get(middle);
                if (selectedId == rec.millis) {
                    return middle;
                } else if (selectedId > rec.millis) {
                    below = middle - 1;
                } else {
                    top = middle + 1;
                }
            }
        }
        return -1;
    }

    long getSelectedId() {
        return selectedId;
    }

    void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Each transaction is stored twice, once in the full list and once in its bucket list. There
     * is no duplicate check, so adding the same record twice stores it twice in both.
     */
    void addTransaction(TransactionRecord trans) {
        trackRange(trans);
        register(transactions, trans);
        LinkedList<TransactionRecord> list = null;
        if (trans.bucket == MonthBucket.CurrentMonth) {
            list = currentMonthList;
        } else if (trans.bucket == MonthBucket.PreviousMonth) {
            list = previousMonthList;
        } else if (trans.bucket == MonthBucket.Earlier) {
            list = earlierList;
        } else {
            list = otherList;
        }
        register(list, trans);
    }

    // inserts the transaction so that the list stays newest first
    private void register(LinkedList<TransactionRecord> list,
            TransactionRecord trans) {
        // Example: list 500, 300 and new 400: it passes 500 (j = 1), stops at 300, and gives 500,
        // 400, 300. A record whose time equals an existing one goes before it.
        int j = 0;
        for (TransactionRecord t : list) {
            if (trans.millis < t.millis) {
                j++;
            } else {
                break;
            }
        }
        list.add(j, trans);
    }

    ArrayList<TransactionRecord> copyTransactions() {
        ArrayList<TransactionRecord> copies = new ArrayList<TransactionRecord>();
        copies.addAll(transactions);
        return copies;
    }

    /**
     * Exact equality with the tracked start, so this is true only for a transaction at that
     * bucket's earliest recorded time.
     */
    boolean isCurrentMonthStart(long millis) {
        return millis == currentMonthStart;
    }

    boolean isPreviousMonthStart(long millis) {
        return millis == previousMonthStart;
    }

    boolean isEarlierStart(long millis) {
        return millis == earlierStart;
    }
}
