/*
 * Base that holds the Context, the running and finished flags and a checker shared with
 * subclasses.
 */
package com.dramelix.update;

import android.content.Context;

import com.dramelix.download.UpdateChecker;

public class BaseUpdater {
	
	protected Context context;
	protected boolean running = false;
	protected boolean finished = false;
	
	protected UpdateChecker downloadHelper;
	
	public BaseUpdater(Context ctx) {
		context = ctx;
	}
}
