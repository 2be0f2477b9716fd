/*
 * Sorts TelNode objects by classify value, lowest first, and then by last time, newest first, with
 * null entries placed at the end.
 */
package com.dramelix.util;

import com.dramelix.bean.TelNode;

import java.util.Comparator;

public class TelNodeComparator implements Comparator {

	public int comparePosition(final TelNode one, final TelNode two) {
		// 先按classify升序比较
		// 如果classify相同，再按时间倒序比较
		if (one == null) {
			// A null first argument always returns 1, even when both are null.
			return 1;
		} else if (two == null) {
			return -1;
		}
		int classify1 = one.classify(one);
		int classify2 = two.classify(two);
		if (classify1 < classify2) { // 升序排列,所以one小于two返回-1
			return -1;
		} else if (classify1 == classify2) {
			long time1 = one.getLastTime();
			long time2 = two.getLastTime();
			// For example, with equal classify values, times 900 and 500 give -1, so the node with
			// time 900 comes first.
			if (time1 > time2) {
				return -1;
			} else if (time1 == time2) {
				return 0;
			} else { // time1 < time2
			    return 1; 
			}
		} else { // classify1 > classify2
		    return 1; 
		}
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return comparePosition((TelNode)object1, (TelNode)object2);
	}
}
