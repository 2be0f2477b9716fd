package com.dramelix.util;

import com.dramelix.bean.MsgNode;

import java.util.Comparator;

public class MsgNodeTimeComparator implements Comparator {

	public int compareByTime(final MsgNode nodeOne, final MsgNode nodeTwo) {
		// 按时间升序排列，时间差强制转换为int
		return (int)(nodeOne.date - nodeTwo.date);
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareByTime((MsgNode)object1, (MsgNode)object2);
	}
}
