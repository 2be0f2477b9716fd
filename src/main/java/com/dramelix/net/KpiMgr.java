package com.dramelix.net;

import android.content.Context;

import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point for KPI counters. Every update runs on the shared cached pool, so database work
 * stays off the calling thread.
 */
public class KpiMgr {

	// Creates and returns a CachedThreadPool
	public static final ExecutorService executor = Executors.newCachedThreadPool();

	private static final KpiMgr instance = new KpiMgr();

	public static synchronized KpiMgr getInstance() {
		return instance;
	}

	/**
	 * Adds one to the counter for url in the background.
	 */
	public static void submitAsync(final Context context, final String url) {
		executor.execute(new KpiUploadTask(url));
	}

	public static void submitUrl(final String url) {
		executor.execute(new KpiSubmitTask(url));
	}
	
	/**
	 * 延迟更新统计值
	 * @param url
	 *            , Kpi Node
	 * @param count
	 *            , Kpi Value
	 */
	public static void submitDelayed(final String url, final long count) {
		// Replaces the stored value for url with count rather than adding to it.
		executor.execute(new KpiDelayTask(url, count));
	}

	/**
	 * 延迟更新用户动作的统计信息
	 * 
	 * @param count
	 *            ：要维护的统计信息，Map<Kpi Node, Kpi Value>
	 */
	public static void submitBatch(final Map count) {
		// An empty map submits no task.
		if (!count.isEmpty()) {
			executor.execute(new KpiBatchTask(count));
		}
	}

	/**
	 * 清空数据
	 */
	public static void cleanKpi() {

		FileLogger.error("KpiMgr", "cleanKpi");

		final SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance();
		dbHelper.cleanKpi();
	}


	/**
	 * 将KPI包装成字符串
	 */	
	public String packageKpiData() {
		FileLogger.error("KpiMgr", "packageKpiData");
		
		String data = null;
		@SuppressWarnings("rawtypes")
		final ArrayList kpiList = SmsDatabaseHelper.getInstance().getKpiList();
		if (kpiList != null) {
			final StringBuilder kpiContent = new StringBuilder();
			for (@SuppressWarnings("rawtypes")
			final	Iterator iterator = kpiList.iterator(); iterator.hasNext();) {
				@SuppressWarnings("rawtypes")
				final HashMap map = (HashMap) iterator.next();
				String Key = "";
				Integer Value = 0;

				Key = (String) map.get("Key");
				Value = (Integer) map.get("Value");
				kpiContent.append(Key).append("=").append(Value).append('&');
			}
			// The trailing '&' is trimmed only when the text is longer than 3 characters.
			if (kpiContent.length() > 3) {
				if (kpiContent.charAt(kpiContent.length() - 1) == '&') {
					kpiContent.deleteCharAt(kpiContent.length() - 1);
				}
			}
			data = kpiContent.toString();
		}
		return data;
	}
	
}
