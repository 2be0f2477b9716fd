/*
 * Starts the app update download when the dialog's positive button is pressed, ignoring which
 * button and dialog were passed.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.wallpaper.net.ApkDownloader;
import com.evrovan.wallpaper.net.AppConfig;
import com.evrovan.wallpaper.net.ThreadPoolManager;

final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
	final Context context;

	UpdateConfirmListener(Context context){
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ApkDownloader downloader = new ApkDownloader(context);
		// The URL is read from AppConfig when clicked, and the download goes to the shared thread
		// pool.
		downloader.setDownloadUrl(AppConfig.getInstance().getDownloadUrl());
		ThreadPoolManager.getInstance().submitTask(downloader);
	}
}
