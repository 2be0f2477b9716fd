/*
 * Orders ChatRecord objects newest first by date and puts non-null records ahead of nulls; any
 * other argument type fails the cast.
 */
package com.dramelix.util;

import com.dramelix.bean.ChatRecord;

import java.util.Comparator;

public class DatedItemComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        int result;

        ChatRecord chatRecord1 = (ChatRecord) object1;
        ChatRecord chatRecord2 = (ChatRecord) object2;

        // This is the answer for a null first record: 0 against another null, otherwise 1 so the
        // null sorts after.
        result = chatRecord2 == null ? 0 : 1;

        if (chatRecord1 != null) {
            if (chatRecord2 == null) {
                result = -1;
            } else {
                long date1 = chatRecord1.date;
                long date2 = chatRecord2.date;

                // The order is reversed: dates 5 and 9 give 1, which places the later record
                // first.
                if (date1 < date2) {
                    result = 1;
                } else if (date1 > date2) {
                    result = -1;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }
}
