package com.dramelix.todo;

/**
 * One to-do, a row of the todolist table (SmsDatabaseHelper.insertTodo / getTodoById / getAllTodos).
 */
public class TodoItem {

	/** A to-do made from a received message; 0 is one from the user's own (sent) message. */
	public static final int TYPE_OTHER = 1;

	public long id;
	public int type;
	public int threadId;
	public int msgId;
	public String tel;
	public long time;
	public long notifyTime;
	public String body;
	public boolean finished;

	/** The to-do type stored for a message of the given box type (1 = inbox). */
	public static int getTodoType(int msgType) {
		return msgType == 1 ? TYPE_OTHER : 0;
	}
}
