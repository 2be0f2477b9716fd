/*
 * Dispatches messages sent to the upgrade receiver's handler by their what code. Each code becomes
 * a call on the outer AutoUpgradeReceiver: show the upgrade tip notification, report a Wi-Fi
 * change, open APK installation, or reset the update state. The handler reads the receiver's
 * context and methods and keeps no state of its own.
 */
package com.dramelix.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AutoUpgradeHandler extends Handler {

	/**
	 * Receiver whose context and methods the message cases use; it is set once in the constructor.
	 */
	final AutoUpgradeReceiver outer;

	AutoUpgradeHandler(AutoUpgradeReceiver outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean isOk = false;
		NotificationManager manager = (NotificationManager) outer.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		switch (msg.what) {
		// 跟新成功的msg
		case 0:
			if (isOk) {
				String listStr = null;
				AutoUpgradeReceiver.logDebug(">>>>>>>>>>> UPDATE_FINISH the upgrade dict info = "
						+ listStr.toString() + " <<<<<<<<<<");
				ArrayList<String> dictList = null;
				if (isOk && !dictList.equals("")
						&& dictList.size() != 0) {
					Intent intent = new Intent(outer.context,
							AutoUpgradeReceiver.class);
					intent.setAction("sogou.upgrade.hotdict.list");
					PendingIntent.getBroadcast(
							outer.context, 0, intent, 0);

				}
			}
			break;
		case 8:
			// Code 8 shows the upgrade tip with an empty text argument.
			NotificationHelper.showUpgradeTips(outer.context, "");
			break;
		case 6:
			// Code 6 passes false to the receiver's Wi-Fi change callback.
			outer.onWifiChanged(false);
			break;
		// 这里是进入安装界面.
		case 24: {
			// The sender must put "apkpath" and "notifyid" into the message data; a missing string
			// reads as null and a missing int as 0.
			String apkpath = msg.getData().getString("apkpath");
			int id = msg.getData().getInt("notifyid");
			outer.installApk(apkpath, id);
		}
			break;

		case 9:
			// Code 9 asks the receiver to reset its update state.
			outer.resetUpdateState();
			break;
		default:
			break;
		}

	}
}
