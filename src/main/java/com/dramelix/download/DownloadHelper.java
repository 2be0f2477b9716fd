/*
 * Static entry points for updating the analyse database. fetchVersionInfo sends a Volley request
 * to a version endpoint and reports the answer through DownloadCallback by way of
 * VersionResponseListener. startDownload runs a FileDownloadTask on the shared thread pool, which
 * writes the file to the path getAnalyseDbFile returns.
 */
package com.dramelix.download;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.Volley;
import com.dramelix.DrameLixApp;
import com.dramelix.ThreadPools;
import com.dramelix.config.SettingManager;

import java.io.File;
import java.io.IOException;

/**
 * 下载辅助类.
 */
public final class DownloadHelper {
	
	/**
	 * 返回数据文件的存放路径.
	 */
	public static File getAnalyseDbFile() {
		Context context = DrameLixApp.getInstance();
		// getDir gives a directory in the app's private storage, and the database is the file
		// analyse.db inside it.
		File dataDir = context.getDir("analyse", Context.MODE_PRIVATE);
		if (!dataDir.exists()) {
			try {
				dataDir.createNewFile();
			} catch (IOException ignore) {}
		}
		return new File(dataDir, "analyse.db");
	}
	
	/**
	 * 检查版本信息.
	 */
	public static void fetchVersionInfo(DownloadCallback callback,
			com.android.volley.Response.ErrorListener errorListener) {
		Context context = DrameLixApp.getInstance();
		SettingManager sm = SettingManager.getInstanceWithContext(context);
		// The query carries the current app version name and a fixed platform flag.
		String versionName = sm.getVersionName();
		String str = "http://update.messenger.example/api/sms_ver_dl.php?v=" +
				versionName + "&f=android";
		com.android.volley.Response.Listener listener = new VersionResponseListener(callback);
		com.android.volley.toolbox.JsonArrayRequest request = new com.android.volley.toolbox.JsonArrayRequest(com.evrovan.wallpaper.net.BaseTask.toServerUrl(str), listener, errorListener);
		Volley.newRequestQueue(context).add(request);
	}
	
	/**
	 * 启动下载服务.
	 * 
	 * @param version 下载文件版本
	 * @param date 服务器版本生成时间
	 * @param downloadUrl 下载地址
	 * @param handler 消息事件监听器
	 */
	public static void startDownload(String downloadUrl, String version,
			long date, Handler handler) {
		// Returns at once; the outcome arrives later as a message on handler.
		ThreadPools.threadPool.execute(new FileDownloadTask(downloadUrl, handler, version, date));
	}
	
	public static String getAnalyseDbPath() {
		return getAnalyseDbFile().getAbsolutePath();
	}
}
