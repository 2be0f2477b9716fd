/*
 * Receives CycleTimer's two ticks on the handler's thread.
 */
package com.dramelix.threadchat;

public interface TimerCallback{
	public void onFirstTick();
	public void onSecondTick();
}
