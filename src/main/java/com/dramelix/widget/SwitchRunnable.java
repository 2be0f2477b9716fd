package com.dramelix.widget;

/**
 * Drives a SwitchButton animation one step per run: while animating is true it advances a step and
 * reposts itself through PostHelper, and once the flag is false the chain stops.
 */
final class SwitchRunnable implements Runnable {
	final SwitchButton switchButton;
	
	SwitchRunnable( SwitchButton switchButton ) {
		this.switchButton = switchButton;
	}
	
	public void run() {
		if ( switchButton.animating ) {
			switchButton.animateStep();
			PostHelper.postDelayed( this );
		}
	}
}
