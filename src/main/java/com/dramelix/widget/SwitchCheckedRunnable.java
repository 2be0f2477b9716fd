/*
 * Sets a SwitchButton to the checked state captured at construction when run.
 */
package com.dramelix.widget;

class SwitchCheckedRunnable implements Runnable {
	final SwitchButton switchButton;
	final boolean open;
	SwitchCheckedRunnable(SwitchButton switchButton, boolean open) {
		this.switchButton = switchButton;
		this.open = open;
	}
	@Override
	public void run() {
		switchButton.setChecked(open);
	}
}
