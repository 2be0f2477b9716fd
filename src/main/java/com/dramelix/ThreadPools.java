/*
 * Shared executors: one worker thread for tasks that must run in order, and a fixed pool of 8
 * threads for the rest.
 */
package com.dramelix;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
	/**
	 * Runs tasks one at a time in the order they were submitted.
	 */
	public final static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	public final static ExecutorService threadPool = Executors.newFixedThreadPool(8);
}
