/*
 * Orders PromptInfo entries by their node's t, earliest first, returning -1, 0 or 1 from
 * comparisons rather than from subtraction.
 */
package com.dramelix.util;

import com.dramelix.prompt.PromptInfo;

import java.util.Comparator;

public class PromptEntryTimeComparator implements Comparator {

    @Override
    public int compare(Object entry1, Object entry2) {
        return compareEntryTimes((PromptInfo)entry1, (PromptInfo)entry2);
    }

    public int compareEntryTimes(PromptInfo entry1, PromptInfo entry2) {
		return entry1.node.t < entry2.node.t ? -1 : (entry1.node.t == entry2.node.t ? 0 : 1);
    }
}
