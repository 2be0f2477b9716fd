/*
 * Sorts PromptMsgInfo objects by position and then by type. For example, positions 3 and 5 give
 * -2, so 3 comes first. With equal positions, types 1 and 2 give -1.
 */
package com.dramelix.util;

import com.dramelix.prompt.PromptMsgInfo;

import java.util.Comparator;

/**
 * 比较两个PromptMsgInfo对象的先后关系，
 * 按照{@link PromptMsgInfo#position}的大小关系比较，
 * 如果值相同，就按照{@link PromptMsgInfo#type}比较
 */
public class PromptPositionComparator implements Comparator {

	public int comparePosition(final PromptMsgInfo one, final PromptMsgInfo two) {

		if (two.position != one.position) {
			return one.position - two.position;
		} 
		else {
			return one.type - two.type;
		}
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		// Both arguments must be PromptMsgInfo, or the cast throws ClassCastException.
		return comparePosition((PromptMsgInfo)object1, (PromptMsgInfo)object2);
	}
}
