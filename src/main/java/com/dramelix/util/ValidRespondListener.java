package com.dramelix.util;

import java.util.ArrayList;

/**
 * Callback that receives a decoded correction list, or null when none applies.
 */
public interface ValidRespondListener {
	public void onValidRespond(ArrayList respond);
}
