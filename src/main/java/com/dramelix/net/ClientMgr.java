/*
 * Wraps the HttpWorker singleton for three uploads and one cleanup: each execute method logs,
 * fetches its endpoint from the HttpClientConfig singleton by index, and returns the int result of
 * the matching HttpWorker call unchanged. The class keeps no state of its own.
 */
package com.dramelix.net;

import com.dramelix.util.LogUtil;

/**
 * 
 * 连接服务器，上报数据
 *
 */
public class ClientMgr {

    /**
     * 上报alive数据，封装了HttpWorker类中的对应方法
     * 
     * @return
     */
    public int executeSendAlive() {

        LogUtil.log("ClientMgr", "executeSendAlive");
        String url = HttpClientConfig.getInstance().getUrl(0);
        return HttpWorker.getInstance().sendAlive(url);
    }

    /**
     * 更新新版本，封装了HttpWorker类中的对应方法
     * 
     * @return
     */
    public int executeUpdateNewVersion() {

        LogUtil.log("ClientMgr", "updateNewVersion");

        // Index 2 serves the upgrade, while alive uses 0 and Kpi uses 1, so these indices must
        // stay in step with HttpClientConfig.
        String url = HttpClientConfig.getInstance().getUrl(2);
        return HttpWorker.getInstance().sendUpgrade(url);
    }

    /**
     * 上报Kpi数据，封装了HttpWorker类中的对应方法
     * 
     * @return
     */
    public int executeSendKpi() {
        LogUtil.log("ClientMgr", "executeSendKpi");
        String url = HttpClientConfig.getInstance().getUrl(1);

        return HttpWorker.getInstance().sendKpi(url);
    }

    /**
     * 清空接受服务器数据的类
     * 
     */
    public void clearResource() {
        LogUtil.log("ClientMgr", "clearResource");
        // Aborts any requests HttpWorker still has in flight.
        HttpWorker.getInstance().abortRequests();
    }
}
