/*
 * Lists thread actions, each with a distinct integer code that getValue returns. SmartMerge uses
 * 1, while the serial and segment merge variants use 1001 to 1003.
 */
package com.dramelix.threadchat;

public enum ThreadAction {
	None(0),

	SmartMerge(1), SerialMerge(1001), SmartMerge_Segment(1002), SerialMerge_Segment(
			1003),

	SetTodo(2), CancelTodo(3),

	SetMoveToTop(4), CancelMoveToTop(5),

	DragMerge(6), Split(7),

	Forward(8), Reply(9),

	Call(10), IncomingCall(11), IncomingCall_Connected(12), IncomingCall_Missed(
			13), OutGoingCall(14), OutGoingCall_Connected(15), OutGoingCall_Missed(
			16),

	Restore_Spam_Msg(17);

	private final int value;

	ThreadAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
