package com.dramelix.todo;

/**
 * Maps a message's type to the type of the todo made from it.
 */
public class TodoTypeUtil {

	/**
	 * A received message (SMS type 1, inbox) gives TodoItem.TYPE_OTHER; a sent, queued or draft
	 * message gives TodoItem.TYPE_SELF.
	 */
	public static int getTodoType(int msgType) {
		if (msgType == 1) {
			return TodoItem.TYPE_OTHER;
		}
		return TodoItem.TYPE_SELF;
	}
}
