/*
 * Queues KPI counter updates on a shared thread pool so callers don't wait on the database, and
 * builds an upload string from the stored counters. Each submit method wraps its arguments in a
 * Runnable that writes through the SmsDatabaseHelper singleton. cleanKpi and packageKpiData
 * instead run on the caller's thread.
 */
package com.dramelix.net;

import android.content.Context;

import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KpiManager {
	private static final KpiManager instance = new KpiManager();
    /**
     * A cached pool starts threads on demand and reuses idle ones, so queued tasks can run
     * concurrently and their writes may land in any order.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
	
	public static synchronized KpiManager getInstance() {
		return instance;
	}
	
    public static void submitRecord(final Context context, final String key) {
        executor.execute(new StringUploadTask(key));
    }
	
    public static void submitKpiString(final String key) {
        executor.execute(new StringSendTask(key));
    }
    
    public static void submitKpiValue(final String key, final long value) {
        executor.execute(new KpiValueTask(key, value));
    }
    
    /**
     * Empty maps are dropped here, so no task is queued; a null map throws NullPointerException on
     * the caller's thread.
     */
    public static void submitKpiMap(final Map map) {
        if (!map.isEmpty()) {
            executor.execute(new KpiMapTask(map));
        }
    }
    
    public static void cleanKpi() {
        FileLogger.info("KpiMgr","cleanKpi");
        SmsDatabaseHelper.getInstance().cleanKpi();
    }
    
    /**
     * Returns null only when the database gives no list, and an empty list gives "". For example,
     * rows (a,2) and (b,5) build "a=2&b=5&", and the trailing '&' is removed to give "a=2&b=5".
     */
    public String packageKpiData() {
        FileLogger.info("KpiMgr","packageKpiData");
        String postString=null;
        ArrayList<HashMap<String, Object>> data = SmsDatabaseHelper.getInstance().getKpiList();
        if (null != data) {
            StringBuilder sb = new StringBuilder();
            for (HashMap<String, Object> block : data) {
                String sId = (String)block.get("Key");
                Integer sCount = (Integer)block.get("Value");
                sb.append(sId).append("=").append(sCount).append('&');
            }
            // A single entry with one-character key and value, such as "a=1&", is 4 characters
            // long, so it still gets trimmed.
            if (3 < sb.length()) {
                if ('&' == sb.charAt(sb.length()-1)) {
                    sb.deleteCharAt(sb.length()-1);
                }
            }
            return sb.toString();
        }
        return postString;
    }
	
}
