/*
 * Lazily creates one process-wide holder of two thread pools: one for ordinary tasks and a smaller
 * one for background work. Each submitted task is wrapped by logFailures before it reaches its
 * pool.
 */
package com.evrovan.wallpaper.net;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	/**
	 * Applies to threads above the core size; at 20 ms, such extra threads exit almost as soon as
	 * they go idle.
	 */
	private final int keepAliveTime = 20;
	private final TimeUnit keepAliveUnit = TimeUnit.MILLISECONDS;
	
	//task pool
	private final int taskCorePoolSize = 10;
	private final int taskMaxPoolSize = 30;
	private ThreadPoolExecutor taskPool;
	private BlockingQueue taskQueue;
	
	//background pool
	private final int backgroundCorePoolSize = 3;
	private final int backgroundMaxPoolSize = 10;
	private BlockingQueue backgroundQueue;
	private ThreadPoolExecutor backgroundPool;
	
	private ThreadPoolManager() { initPools(); }
	private volatile static ThreadPoolManager instance = null;
	public static ThreadPoolManager getInstance() {
		// Double-checked locking; the volatile field makes other threads see a fully constructed
		// instance.
		if (instance == null) {
			synchronized(ThreadPoolManager.class) {
				if (instance == null) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}
	
	private void initPools() {
		// With a bounded queue of 50, threads beyond the 10 core ones start only once the queue is
		// full. With 30 threads busy and 50 tasks waiting, DiscardOldestPolicy drops the
		// longest-waiting task to make room. The background pool follows the same rule with 3, 10
		// and 50.
		taskQueue = new ArrayBlockingQueue(50);
		taskPool = new ThreadPoolExecutor(taskCorePoolSize, 
				taskMaxPoolSize, keepAliveTime, 
				keepAliveUnit, taskQueue, 
				Executors.defaultThreadFactory(),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		
		backgroundQueue = new ArrayBlockingQueue(50);
		backgroundPool = new ThreadPoolExecutor(backgroundCorePoolSize, 
				backgroundMaxPoolSize, keepAliveTime, 
				keepAliveUnit, backgroundQueue, 
				Executors.defaultThreadFactory(),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}
	
	public void submitTask(Runnable task) {
		taskPool.submit(logFailures(task));
	}
	
	public void submitBackgroundTask(Runnable task) {
		backgroundPool.submit(logFailures(task));
	}
	
	/** Wraps a task so that a runtime failure is logged instead of kept in its unread Future. */
	public static Runnable logFailures(final Runnable task) {
		return new Runnable() {
			@Override
			public void run() {
				// Only RuntimeException is caught and printed; an Error still propagates into the
				// Future that submit returns.
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
