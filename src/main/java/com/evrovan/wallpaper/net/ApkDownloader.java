/*
 * Downloads an update APK into a "downloads" folder on external storage and reports through the
 * inherited handler. run checks the SD card state first and calls downloadApk only when the card
 * is usable. Each other listed state posts what=4 with a localized prompt as obj. setDownloadUrl
 * is optional and must be called before run to take effect. Inside downloadApk, progress, success
 * and failure are posted as what=1, 2 and 3.
 */
package com.evrovan.wallpaper.net;

import android.content.Context;
import android.os.Environment;

import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.imagemanager.StorageUtils;
import com.evrovan.wallpaper.util.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloader extends BaseTask implements Runnable{
	private static final String logTag = ApkDownloader.class.getSimpleName();
	private Context context;	
	private String downloadUrl;
	public ApkDownloader(Context context) {	
		this.context = context;		
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	private void downloadApk() {		
		File root = Environment.getExternalStorageDirectory();
		File dir = new File (root, "downloads");
		// If the folder cannot be created, opening the output stream below throws, and the catch
		// posts what=3.
		if (!dir.exists()) {
			dir.mkdir();
		}
		
		File apkFile = new File(dir, AppConfig.getInstance().getApkFileName());
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			// A URL set through setDownloadUrl wins; when it is null, the configured APK URL from
			// AppConfig is used.
			URL url = new URL(downloadUrl != null ? downloadUrl : AppConfig.getInstance().getApkUrl());
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			
			inputStream = connection.getInputStream();		
			outputStream = new FileOutputStream(apkFile);			
			byte[] buffer = new byte[2 * 1024];
			
			// Running byte count, sent as arg1 of each progress message.
			int fileSize = 0;
			long time = System.currentTimeMillis();
			while(true) {				
				int readed = inputStream.read(buffer);          
				if(readed == -1) { //文件读取完毕
					break;
				}
				outputStream.write(buffer, 0, readed);				
				fileSize += readed;				
				long curTime = System.currentTimeMillis();				
				// Limits progress to one message per second at most. For reads finishing 400 ms,
				// 900 ms and 1200 ms after the start, only the 1200 ms read posts, and the
				// one-second window restarts from there.
				if (curTime - time > 1000) {
					time = curTime;
					handler.sendMessage(handler.obtainMessage(1, fileSize, -1, null));
				}	
			}			
			DebugLog.logDebug(logTag,"The new version apk download successed.");
			handler.sendMessage(handler.obtainMessage(2));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		    handler.sendMessage(handler.obtainMessage(3));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(3));			
		} catch (IOException e) {
			e.printStackTrace();	
		    handler.sendMessage(handler.obtainMessage(3));			
		} catch (Exception e) {
			e.printStackTrace();
		    handler.sendMessage(handler.obtainMessage(3));
		}
		finally{				
			// Each stream is closed in its own try, so a failing close on one does not skip the
			// other.
			if (inputStream != null) {
				try {
					inputStream.close();				
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		    if(outputStream != null) {
		    	try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		}
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public void run() {		
		//先判断SD卡是否存在，以及是否有足够的空间
		String prompt;
		// Only SD_CARD_USABLE starts the download; a state not listed here falls to default and
		// posts nothing.
		switch (StorageUtils.getSdCardState()) {
		case SD_CARD_REMOVED:
			prompt = context.getString(StringResources.sdcard_no_mounted);
			handler.sendMessage(handler.obtainMessage(4, prompt));
			break;
		case SD_CARD_NO_SPACE:
			prompt = context.getString(StringResources.sdcard_no_mounted);
			handler.sendMessage(handler.obtainMessage(4, prompt));
			break;
		case SD_CARD_UNMOUNTED:
			prompt = context.getString(StringResources.sdcard_no_mounted);
			handler.sendMessage(handler.obtainMessage(4, prompt));
			break;
		case SD_CARD_SHARED:
			prompt = context.getString(StringResources.sdcard_usb_shared);
			handler.sendMessage(handler.obtainMessage(4, prompt));
			break;
		case SD_CARD_USABLE:
			downloadApk();
			break;
		default:
			break;
		}
	}
}
