package com.dramelix.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dramelix.net.DeviceSettings;
import com.dramelix.util.FileLogger;

public class UpdateInstallBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.debug("UpdateInstallBroadcast", "onReceive In");

		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			String packageName = "com.dramelix";      
			String replacedName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
			if(packageName.equals(replacedName) && isPackageInstalled(context, packageName)){
				DeviceSettings.getInstance().setNeedUpgrade(false);
			}
		}

	}

	/**
	 * 判断给定包名的应用是否存在
	 * 
	 * @param context
	 * @param pckName
	 *            应用包名
	 * @return true/false
	 */
	public static boolean isPackageInstalled(Context context, String pckName) {
		boolean flag = false;
		PackageManager pckMan = context.getPackageManager();
		try {
			pckMan.getPackageInfo(pckName, 0);
			flag = true;
		} catch (PackageManager.NameNotFoundException ex) {
			flag = false;
		}
		return flag;
	}
}
