package com.evrovan.sledog.framework.service;

public abstract class ServiceBase implements OnSvcInitializeListener {
	
	private SvcInitializer mSvcInitilizer;
	
	public ServiceBase() {
		mSvcInitilizer = new SvcInitializer(this,this);
	}
		
	/**
	 * Returns false instead of throwing when initialization fails. The exception is only printed.
	 */
	protected boolean checkInit() {
		boolean r = false;
		try {
			mSvcInitilizer.checkInit();
			r = true;
		} catch (SvcInitializer.InitializationException e) {
			e.printStackTrace();
		}
		return r;
	}
	
	public void initAsync() {
		mSvcInitilizer.initAsync();
	}
	
	protected void setInited() {
		mSvcInitilizer.setInited();
	}
	
	protected void setUnInited() {
		mSvcInitilizer.setUnInited();
	}
	
}
