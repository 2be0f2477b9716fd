/*
 * Receives correction results in the form original, linked, then items, or null when a cached text
 * has no correction.
 */
package com.dramelix.util;

import java.util.ArrayList;

public interface ValidCallback {
	
	public void onValidReceived(ArrayList res);
}
