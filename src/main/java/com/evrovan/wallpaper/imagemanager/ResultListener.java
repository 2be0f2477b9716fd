/*
 * Callbacks that ListenerHandler invokes with a task id, a code and text.
 */
package com.evrovan.wallpaper.imagemanager;

/**
 * @see 接口回调处理类
 */
public interface ResultListener {
    public void onSuccess(int nTaskId, int nStatusCode, String strInfo);
    public void onFailure(int nTaskId, int nErrorCode, String strInfo);
}
