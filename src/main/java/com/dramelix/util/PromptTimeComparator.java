package com.dramelix.util;

import com.dramelix.prompt.PromptMsgInfo;

import java.util.Comparator;

public class PromptTimeComparator implements Comparator {

	public int compareByTime(final PromptMsgInfo one, final PromptMsgInfo two) {
		// 按消息时间升序排列，时间差强制转换为int
		return (int)(one.node.date - two.node.date);
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareByTime((PromptMsgInfo)object1, (PromptMsgInfo)object2);
	}
}
