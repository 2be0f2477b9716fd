/*
 * Performs a click on the held SwitchButton when run, so the click can be posted.
 */
package com.evrovan.wallpaper;

final class SwitchClickRunnable implements Runnable
{

	final SwitchButton switchButton;

	SwitchClickRunnable(SwitchButton switchButton) 
	{
		this.switchButton = switchButton;
	}

	@Override
	public void run() 
	{
		this.switchButton.performClick();
	}
}
