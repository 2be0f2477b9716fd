/*
 * Performs a click on the stored SwitchButton when run.
 */
package com.dramelix.widget;

final class SwitchClickRunnable implements Runnable {
	final SwitchButton switchButton;
	SwitchClickRunnable(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}
	@Override
	public void run() {
		switchButton.performClick();
	}
}
