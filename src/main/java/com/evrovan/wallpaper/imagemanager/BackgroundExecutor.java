package com.evrovan.wallpaper.imagemanager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each task on a cached pool, which reuses idle threads and creates new ones when none are
 * free.
 */
public class BackgroundExecutor {
	private ExecutorService executor;

	public BackgroundExecutor() {
		super();
		executor = Executors.newCachedThreadPool();
	}

	public void execute(final Runnable runnable) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
