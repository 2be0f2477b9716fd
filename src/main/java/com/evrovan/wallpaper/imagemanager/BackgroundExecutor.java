/*
 * Runs submitted tasks on an unbounded cached thread pool, and wraps each one with
 * ThreadPoolManager.logFailures before submitting it.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.net.ThreadPoolManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
	private ExecutorService executor;

	public BackgroundExecutor() {
		super();
		executor = Executors.newCachedThreadPool();
	}

	public void execute(Runnable runnable) {
		executor.submit(ThreadPoolManager.logFailures(runnable));
	}
}
