/*
 * Holds the verdict codes used in message filtering and keeps a record of the last blocked and
 * last permitted sender with a time. setLastBlock and setLastPermit write that record, and
 * isBlock2 and isPermit2 ask whether a sender equals the recorded one within 10000 ms of its time.
 * All this state is static and shared by every caller.
 */
package com.evrovan.sledog.framework.message.block;

import android.text.TextUtils;

public class SMSBLOCKINFO {
	public static final int PERMIT = -1; // 放行
	public static final int MAX_WEIGHT = 255; // 在+/-的peek以后 关键词的最大阈值

	public static final int MSG_TYPE_MMS = 100;
	public static final int MSG_TYPE_SMS = 101;
	
	public static final int ENUM_GENERAL_PASS = 0;// 默认放行
	public static final int ENUM_BLOCK_BLACK_LIST = 1; // 黑名单
	public static final int ENUM_PERMIT_CONTACT = 2;// 通讯录
	public static final int ENUM_PERMIT_COMMON = 3;// 运营商通信号
	public static final int ENUM_BLOCK_USER_ADD = 4;// 用户添加的敏感词

	public static final int ENUM_PERMIT_WHITE = 5; // 白名单
	public static final int ENUM_BLOCK_KEYWORD = 6; // 关键词
	public static final int ENUM_BLOCK_CONTACT = 7; // 号码为非通讯录 包含关键词 阻 [2 3]
	public static final int ENUM_NOKEYWORD = 8;// 正常短信:无阻断动作 [2 3 ]
	public static final int ENUM_PERMIT_SHORT = 9;// 3 短号
	public static final int ENUM_PERMIT_WHITE_NUMER = 10; // 号码对上了白名单数字
	public static final int ENUM_PERMIT_ACTIVE_CONTACT = 11; // 不经筛选主动联系人
	public static final int ENUM_BLOCK_PART2 = 12; // 拦截的记录
	public static final int ENUM_BLOCK_CLIENT_NUM = 13; // 数据流应用
	public static final int ENUM_PERMIT_NO_CHINESE = 14; // 无中文
	public static final int ENUM_PERMIT_WHITE_REGULAR = 15; // 命中白名单规则
	public static final int ENUM_BLOCK_BLACK_REGULAR = 16; // 命中黑名单规则
	public static final int ENUM_BLOCK_WIRED_CONTACT = 17; // 号码为固话 命中敏感词 阻断
	public static final int ENUM_PERMIT_PART2 = 18; // 命中二次放行 肯定是放行
	public static final int ENUM_PERMIT_USER = 19;// 用户标记放行

	private static final int SMSINTER = 10000; // 10s时间内的短信认为是同一个人的

	/**
	 * These start at 0 and the empty string, so nothing matches until a set call records a sender,
	 * because isPart2 rejects empty senders.
	 */
	private static long lastBlockTime = 0;
	private static String lastBlockSender = "";
	private static long lastPermitTime = 0;
	private static String lastPermitSender = "";
	
	public static boolean isBlock2(String sender) { 
		return isPart2(sender, lastBlockTime, lastBlockSender);
	}

	/**
	 * True only when sender is non-empty, equals idsender and now minus lastTime is at most
	 * SMSINTER. E.g. with a record at time T, a call at T+9000 gives true and one at T+10001
	 * false. lastTime is compared with System.currentTimeMillis(), so callers must pass a time on
	 * that clock.
	 */
	private static boolean isPart2(String sender, long lastTime, String idsender) {
		long current = System.currentTimeMillis();
		return (current - lastTime <= SMSINTER)
				&& !TextUtils.isEmpty(sender) && sender.equals(idsender);
	}
	
	public static boolean isPermit2(String sender) {
		// 判断十秒
		return isPart2(sender, lastPermitTime, lastPermitSender);
	}
	
	public static void setLastBlock(String blockSender, long lastTime) {
		// 记录上次阻断的sender
		lastBlockSender = blockSender;
		lastBlockTime = lastTime;
	}

	public static void setLastPermit(String permitSender, long lastTime) {
		// 记录上次通过的sender的时间
		lastPermitSender = permitSender;
		lastPermitTime = lastTime;
	}
}
