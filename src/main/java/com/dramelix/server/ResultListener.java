/*
 * Callback interface that receives a server response as a String.
 */
package com.dramelix.server;

public interface ResultListener {
	public void onResult(String respond);
}
