/*
 * Orders MsgNode objects by their date field, oldest first.
 */
package com.dramelix.util;

import com.dramelix.bean.MsgNode;

import java.util.Comparator;

public class MsgNodeTimeComparator implements Comparator {

	/**
	 * For example, dates 5 and 9 give -1, so the node with date 5 sorts first. Equal dates give 0.
	 */
	public int compareByTime(final MsgNode nodeOne, final MsgNode nodeTwo) {
		// 按时间升序排列，直接比较时间大小
		return nodeOne.date < nodeTwo.date ? -1 : (nodeOne.date == nodeTwo.date ? 0 : 1);
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareByTime((MsgNode)object1, (MsgNode)object2);
	}
}
