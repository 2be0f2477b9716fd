package com.evrovan.sledog.framework.service;

/**
 * Lazy one-time initialization: checkInit runs the listener's onInitialize once (again after
 * setUnInited), under the given lock. A failed onInitialize leaves the state uninitialized, so
 * the next checkInit tries again.
 */
public class SvcInitializer {
	private final OnSvcInitializeListener mListener;
	private final Object mLock;
	private boolean mInited = false;

	public SvcInitializer(OnSvcInitializeListener listener, Object lock) {
		mListener = listener;
		mLock = lock;
	}

	public void checkInit() throws InitializationException {
		synchronized (mLock) {
			if (mInited) {
				return;
			}
			try {
				mListener.onInitialize();
			} catch (Exception e) {
				throw new InitializationException(e);
			}
			mInited = true;
		}
	}

	/**
	 * Runs checkInit on a new thread.
	 */
	public void initAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					checkInit();
				} catch (InitializationException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void setInited() {
		synchronized (mLock) {
			mInited = true;
		}
	}

	/**
	 * Clears the loaded state, so the next checkInit loads again.
	 */
	public void setUnInited() {
		synchronized (mLock) {
			mInited = false;
			mListener.onClearInitedState();
		}
	}

	public static class InitializationException extends Exception {
		public InitializationException(Throwable cause) {
			super(cause);
		}
	}
}
