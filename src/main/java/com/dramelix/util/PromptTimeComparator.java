/*
 * Orders PromptMsgInfo objects by the date of their node, oldest first.
 */
package com.dramelix.util;

import com.dramelix.prompt.PromptMsgInfo;

import java.util.Comparator;

public class PromptTimeComparator implements Comparator {

	/**
	 * Each object's node must be non-null, because both dates are read directly.
	 */
	public int compareByTime(final PromptMsgInfo one, final PromptMsgInfo two) {
		// 按消息时间升序排列，直接比较时间大小
		return one.node.date < two.node.date ? -1 : (one.node.date == two.node.date ? 0 : 1);
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareByTime((PromptMsgInfo)object1, (PromptMsgInfo)object2);
	}
}
