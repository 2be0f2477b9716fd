package com.dramelix.widget;

/**
 * Callback interface with a single onReset method and no arguments.
 */
public interface ResetListener{
	public abstract void onReset();
}
