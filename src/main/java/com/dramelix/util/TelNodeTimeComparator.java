package com.dramelix.util;

import com.dramelix.bean.TelNode;

import java.util.Comparator;

/**
 * Sorts newest first by createTime. A null first argument gives 1 (0 against another null) and a
 * null second argument gives -1, so non-null nodes go ahead of nulls.
 */
public class TelNodeTimeComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        int result;

        TelNode dateTel1 = (TelNode) object1;
        TelNode dateTel2 = (TelNode) object2;

        result = dateTel2 == null ? 0 : 1;

        if (dateTel1 != null) {
            if (dateTel2 == null) {
                result = -1;
            } else {
                try {
                    long date1 = dateTel1
                            .createTime;
                    long date2 = dateTel2
                            .createTime;

                    // Reversed on purpose: an earlier createTime returns 1 so it sorts after a
                    // later one.
                    if (date1 < date2) {
                        result = 1;
                    } else if (date1 > date2) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                } catch (Exception e) {
                    result = 0;
                }
            }
        }

        return result;
    }
}
