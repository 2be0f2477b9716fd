/*
 * Sets the held SwitchButton to the stored checked state when run, so the change can be posted for
 * later.
 */
package com.evrovan.wallpaper;

class SwitchCheckRunnable implements Runnable
{

	final SwitchButton switchButton;
	final boolean checked;

	SwitchCheckRunnable(SwitchButton switchButton, boolean checked)
	{
		this.switchButton = switchButton;
		this.checked = checked;
	}

	@Override
	public void run()
	{
		this.switchButton.setChecked(checked);
	}
}
