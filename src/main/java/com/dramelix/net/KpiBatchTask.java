package com.dramelix.net;

import com.dramelix.os.SmsDatabaseHelper;

import java.util.Iterator;
import java.util.Map;

/**
 * Adds each map value to its key's counter. Keys must be String and values Long, or the casts
 * throw.
 */
final class KpiBatchTask implements Runnable {
	
	final Map map;

	KpiBatchTask(final Map map) {
		this.map = map;
	}

	@Override
	public void run() {
		final SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance();
		for (final Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			final Long value = (Long) entry.getValue();
			// Zero and negative values are skipped.
			if (value > 0) {
				dbHelper.addKpiValue((String) entry.getKey(), value);
			}
		}
	}
}
