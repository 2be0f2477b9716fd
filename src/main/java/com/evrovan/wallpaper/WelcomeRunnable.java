/*
 * Asks the welcome activity to move on to the main screen, if it is ready, when run.
 */
package com.evrovan.wallpaper;

class WelcomeRunnable implements Runnable
{
	final WelcomeActivity activity;
	
	WelcomeRunnable(WelcomeActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void run()
    {
        activity.goToMainIfReady();
    }
}
