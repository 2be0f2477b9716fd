package com.dramelix.util;

import com.dramelix.bean.MsgNode;

import java.util.Comparator;

/**
 * Sorts oldest first by date. A null first argument gives -1 (0 against another null), so nulls go
 * ahead of non-null messages.
 */
public class MsgNodeTimeComparator2 implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        int result;

        MsgNode msg1 = (MsgNode) object1;
        MsgNode msg2 = (MsgNode) object2;

        result = msg2 == null ? 0 : -1;

        if (msg1 != null) {
            if (msg2 == null) {
                result = 1;
            } else {
                if (msg1.date > msg2.date) {
                    result = 1;
                } else if (msg1.date >= msg2.date) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
        }
        return result;
    }

}
