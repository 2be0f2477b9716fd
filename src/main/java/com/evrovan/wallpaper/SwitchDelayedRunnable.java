package com.evrovan.wallpaper;

final class SwitchDelayedRunnable implements Runnable
{

	final SwitchButton switchButton;

	SwitchDelayedRunnable(SwitchButton switchButton)
	{
		this.switchButton = switchButton;
	}

	@Override
	public void run() 
	{
		// keeps stepping the animation and re-posting itself while it runs
		if (this.switchButton.animating) {
			this.switchButton.animateStep();
            // The loop stops once animating is false, because the last run does not re-post.
            DelayedRunner.post(this);
		}
	}
}
