package com.dramelix.todo;

import android.util.Pair;

import java.util.ArrayList;

/**
 * One row of the todolist table. SmsDatabaseHelper fills it; MaintodoActivity and the main list
 * show it.
 */
public class TodoItem {
	/** written by the user himself, or made from a message he sent */
	public static final int TYPE_SELF = 0;
	/** made from a message received from someone else */
	public static final int TYPE_OTHER = 1;

	/** a todo added on another screen, put at the top of the list when MaintodoActivity resumes */
	public static TodoItem newItem;
	/** ids of todos whose reminder fired or that were finished elsewhere */
	public static ArrayList<Long> removedIds = new ArrayList<Long>();
	/** (id, notify time) of the last reminder time changed elsewhere */
	public static Pair<Long, Long> notifyUpdate;

	public long id;
	public int type;
	public int threadId;
	public int msgId;
	public String tel;
	public long time;
	public long notifyTime;
	public String body;
	public boolean finished;
	/** sort key: the higher order comes first (TodoOrderComparator) */
	public long order;

	/**
	 * The todo type for a message of the given SMS type.
	 */
	public static int getTodoType(int msgType) {
		return TodoTypeUtil.getTodoType(msgType);
	}
}
