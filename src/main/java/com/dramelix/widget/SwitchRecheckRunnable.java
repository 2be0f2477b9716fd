package com.dramelix.widget;

final class SwitchRecheckRunnable implements Runnable {
	final SwitchButton switchButton;
	SwitchRecheckRunnable(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}
	@Override
	public final void run() {
		// keeps stepping and rescheduling itself while the switch is animating
		if(switchButton.animating) {
			// Rescheduling stops once animating is false, so a single post drives the whole
			// animation.
			switchButton.doAnimation();
			StaticHandlerHolder.postFrameCallback(this);
		}
	}
}
