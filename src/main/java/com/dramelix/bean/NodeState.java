package com.dramelix.bean;

import com.dramelix.threadchat.ChatThread;

/**
 * Per-node state that is not parceled: flag bits, a timestamp that can raise TelNode.getLastTime,
 * and the thread.
 */
public class NodeState
{
	public int type;

	/**
	 * Distinct single bits, so flags combine with | and are tested with &.
	 */
	public static final int FLAG_PINNED = 0x01;
	public static final int FLAG_STARRED = 0x04;
	public static final int FLAG_MUTED = 0x08;
	public static final int FLAG_ARCHIVED = 0x20;
	public static final int FLAG_HIDDEN = 0x40;

	/**
	 * Flag bits such as pinned, starred, muted, archived and hidden.
	 */
	public int flags;

	public long timestamp;

	public String label;
	ChatThread thread;
}
