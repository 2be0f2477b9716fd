/*
 * Callback interface that receives ProgressEvent updates.
 */
package com.dramelix.server;

import java.util.EventListener;

public interface ProgressListener extends EventListener{
	public void onProgress(ProgressEvent e);
}
