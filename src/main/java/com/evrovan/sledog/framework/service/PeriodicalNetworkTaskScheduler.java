package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.core.network.INetworkStatus;

import java.util.concurrent.Callable;

/**
 * Runs a network task when its period is due. Nothing runs until runAsync is called (on a
 * network change); the time is recorded only when the task returns true.
 */
public class PeriodicalNetworkTaskScheduler {
	private final Callable<Boolean> mTask;
	private final PeriodicalTaskTimeKeeper mTimeKeeper;
	private boolean mRunning = false;

	public PeriodicalNetworkTaskScheduler(Callable<Boolean> task, long periodMillis, String timeKeeperKey) {
		mTask = task;
		mTimeKeeper = new PeriodicalTaskTimeKeeper(periodMillis, timeKeeperKey, true);
	}

	public void runAsync(INetworkStatus status) {
		synchronized (this) {
			if (mRunning || !mTimeKeeper.isTimeDue(status)) {
				return;
			}
			mRunning = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (Boolean.TRUE.equals(mTask.call())) {
						mTimeKeeper.updateTimeKeeper();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					synchronized (PeriodicalNetworkTaskScheduler.this) {
						mRunning = false;
					}
				}
			}
		}).start();
	}
}
