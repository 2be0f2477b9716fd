/*
 * Orders PromptInfo entries by status ascending, then by type ascending, by subtracting the
 * fields; e.g. status 1 against status 3 returns -2, so the first entry sorts earlier.
 */
package com.dramelix.util;

import com.dramelix.prompt.PromptInfo;

import java.util.Comparator;

public class PromptEntryComparator implements Comparator {

    @Override
    public int compare(Object entry1, Object entry2) {
        // Arguments that are not PromptInfo throw ClassCastException at this cast.
        return compareEntries((PromptInfo)entry1, (PromptInfo)entry2);
    }

    public int compareEntries(PromptInfo entry1, PromptInfo entry2) {
    	if (entry2.status != entry1.status) {
    		return entry1.status - entry2.status;
    	}
    	
    	return entry1.type - entry2.type;

    }
}
