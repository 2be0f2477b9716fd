/*
 * Orders matches by ascending start. On equal starts the longer match comes first, so
 * removeOverlaps meets the widest link at each position before the links nested in it.
 */
package com.dramelix.link;

import java.util.Comparator;

final class LinkMatchComparator implements Comparator {
    public final int compareMatches(LinkMatch match1, LinkMatch match2) {
        // E.g. (3,10) vs (3,7): the starts are equal and 10 is not below 7, so -1 keeps (3,10)
        // first.
        int result = -1;
        if (match1.start >= match2.start) {
            if (match1.start > match2.start) {
                result = 1;
            } else if (match1.end < match2.end) {
                result = 1;
            } else if (match1.end <= match2.end) {
                result = 0;
            }
        }
        return result;
    }

    public int compare(Object obj1, Object obj2) {
        return this.compareMatches((LinkMatch) obj1, (LinkMatch) obj2);
    }

    public final boolean equals(Object obj) {
        return false;
    }
}
