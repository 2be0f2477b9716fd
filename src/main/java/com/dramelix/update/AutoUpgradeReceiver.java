/*
 * Receives update-related broadcasts and dispatches each one by its action string through a single
 * ordered if/else chain in onReceive. The context is stored first so that the install and tip
 * helpers can use it. APK installs open the system package viewer with a new-task intent and then
 * cancel the matching notification; the recommend install is deferred through a Handler message.
 * Two static flags record whether a hot-dict upgrade is waiting for Wi-Fi or for mobile data.
 * Actions that match no constant fall through to a network check and a Wi-Fi state callback.
 */
package com.dramelix.update;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class AutoUpgradeReceiver extends BroadcastReceiver {
	/**
	 * Set at the start of every onReceive; the install, tip and notification helpers read this
	 * field, so they depend on a broadcast having arrived first.
	 */
	Context context;
	private boolean dialogShown = false;
	/**
	 * Static, so the pending flags outlive a single receiver instance and are shared by all
	 * instances in the process; clearPendingFlags resets both together.
	 */
	private static boolean wifiUpgradePending = false;
	private static boolean mobileUpgradePending = false;

	/**
	 * Handler bound to this receiver; onReceive posts message 24 to it for recommended installs
	 * and message 11 for the SD card notification.
	 */
	private Handler upgradeHandler = new AutoUpgradeHandler(this);

	static void logDebug(String log) {
	}

	/**
	 * Resets both flags at once, so a broadcast that finds Wi-Fi or mobile connected also clears
	 * the other network's pending flag.
	 */
	public static void clearPendingFlags() {
		wifiUpgradePending = false;
		mobileUpgradePending = false;
	}

	private void showSdcardInstalledDialog() {
	}

	final void onWifiChanged(boolean newWifiState) {

	}

	private void onNetSwitch() {

	}

	final void resetUpdateState() {

	}

	private void onSavePcThemeName() {

	}

	private void onInstallCustomSoftware() {

	}

	/**
	 * Installs the APK at the path held in EnvironmentConfig rather than a path from the intent,
	 * then cancels the fixed notification id 10.
	 */
	private void installDownloadedApk(String introString) {
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 
		 intent.setDataAndType(Uri.fromFile(new
		 File(EnvironmentConfig.sogouImeApkFile)),
		 "application/vnd.android.package-archive");
		 // A broadcast receiver's context is not an Activity, so starting an activity from it
		 // requires FLAG_ACTIVITY_NEW_TASK.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(intent);
		 NotificationManager notificationManager = (NotificationManager)
		 context.getSystemService(Context.NOTIFICATION_SERVICE);
		 notificationManager.cancel(10);
	}

	/**
	 * Hands the APK file to the system package viewer as a file URI with the APK MIME type, then
	 * cancels the given notification so that its status bar entry goes away once installation
	 * starts.
	 */
	final void installApk(String apkFilePath, int notificationId) {
		logDebug("install:" + apkFilePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);

		NotificationManager notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}

	/**
	 * Uses the same steps as installApk; onReceive calls it directly for the platform action,
	 * while the recommend action goes through the handler instead.
	 */
	private void installPlatformApk(String apkFilePath, int notificationId) {
		logDebug("install:" + apkFilePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
		NotificationManager notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}

	// Shows the upgrade tips only when neither download task (13, 5) is queued.
	private void showManualUpgradeTips() {
		// Both indices must be -1; a single queued task with either id suppresses the tips.
		DownloadManager manager = DownloadManager.getInstance(context);
		int softWareDownloadPosition = manager
				.indexOfTask(13);
		int backUpDownloadPosition = manager
				.indexOfTask(5);
		if (softWareDownloadPosition == -1 && backUpDownloadPosition == -1) {
			NotificationHelper.showUpgradeTips(context, "");
		}
	}

	private void onAutoUpgradeOther() {

	}

	private void autoUpgradeSoftware(boolean isOnlyWifiConnected) {

	}

	private void checkDualisticDictState() {

	}

	private void onDualisticDownloadError() {

	}

	private void onAutoSync() {

	}

	private void showAppManager() {

	}

	private void onDownloadGoogleVoice() {

	}

	/**
	 * Dispatches on the intent action, checking constants in a fixed order so that the first match
	 * wins. Most checks compare exactly, but the download-stop action is matched by prefix. A null
	 * action matches no constant and reaches the network tail at the end.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		logDebug(" <<<<<<<<<<< receive the upgrade dict broadcast >>>>>>>>>>>>>");
		// The returned instance is not kept; the call runs before any branch uses the static
		// EnvironmentConfig checks.
		EnvironmentConfig.getInstance(context);
		// Stored before dispatch because the helper methods read this field instead of taking the
		// context as an argument.
		this.context = context;

		// Checking for null before calling equals keeps a null action from throwing; branches that
		// call equals on the constant get the same protection.
		if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_CLOSE_NOTIFY)) {
			logDebug("clear the status bar for intent = " + intent);
			NotificationManager notificationManager = (NotificationManager) this.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id comes from the notify-id extra and defaults to 1 when absent.
			notificationManager.cancel(intent.getIntExtra(EXTRA_NOTIFY_ID, 1));
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_SEND_USER_INPUT)) {

		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_AUTO_SYNC)) {
			onAutoSync();
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_MODIFY_DICT)) {

		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_NEW_SOFTWARE)) {
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_INSTALL_SOFTWARE)) {
			installDownloadedApk(intent.getStringExtra(EXTRA_VERSION_INTRO));
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_INSTALL_SOFTWARE_CUSTOM)) {
			onInstallCustomSoftware();
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_DO_NOTHING)) {
			logDebug("[[onReceive]] do nothing >>>>");
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_SHOW_APP_MANAGER)) {
			logDebug("action is SHOW_APP_MANAGER");
			showAppManager();
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_UPGRADE_ALIVE)) {

		} else if (ACTION_UPGRADE_ALIVE_HOTDICT_DIALOG.equals(intent
				.getAction())) {

		} else if (ACTION_UPGRADE_ALIVE_HOTDICT_LIST.equals(intent.getAction())) {

		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_UPLOAD_VOICE)) {

		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_UPLOAD_MULTIMEDIA)) {
			intent.getStringExtra(EXTRA_RAW_FILE);
			intent.getStringExtra(EXTRA_FILE);
			intent.getStringExtra(EXTRA_FILE_NAME);
			intent.getIntExtra(EXTRA_FILE_TYPE, 0);
			intent.getDoubleExtra(EXTRA_FILE_LENGTH, 0);
			intent.getStringExtra(EXTRA_PACKAGENAME);
			intent.getBooleanExtra(EXTRA_ISBACKGROUND, true);
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_RECOMMEND_INSTALLAPK)) {
			// The APK path is read from the literal apkLocalPath extra rather than an EXTRA_
			// constant; a missing extra yields null.
			String apkpath = intent.getStringExtra("apkLocalPath");
			int notificationId = intent.getIntExtra(
					EXTRA_NOTIFY_ID, 1);
			logDebug("apk local path is:" + apkpath);

			// Message.obtain takes a pooled message already targeted at upgradeHandler with what
			// 24, so sendMessage delivers the bundle later on the handler's looper, outside this
			// call.
			Message msg = Message.obtain(upgradeHandler, 24);
			Bundle b = new Bundle();
			// The handler must read these same keys, apkpath and notifyid, to recover the values.
			b.putString("apkpath", apkpath);
			b.putInt("notifyid", notificationId);
			msg.setData(b);
			upgradeHandler.sendMessage(msg);

		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_PLATFORM_INSTALLAPK)) {
			String apkpath = intent.getStringExtra("apkLocalPath");
			int notificationId = intent.getIntExtra(
					EXTRA_NOTIFY_ID, 1);
			logDebug("apk local path is:" + apkpath);
			// Unlike the recommend action, this install runs immediately inside onReceive.
			installPlatformApk(apkpath, notificationId);
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_DOWNLOAD_GOOGLE_VOICE)) {
			onDownloadGoogleVoice();
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_INSTALLED_SDCARD_DIALOG)) {
			showSdcardInstalledDialog();
		} else if (intent.getAction() != null
				&& intent.getAction().equals(
						ACTION_INSTALLED_SDCARD_NOTIFICATION)) {
			// No data is attached; the what value 11 alone tells the handler which work to do.
			upgradeHandler.sendEmptyMessage(11);
		} else if (ACTION_UPGRADE_MANUALLY_TIPS_ONEYEAR.equals(intent
				.getAction())) {
			// The one-year tip is skipped on large-screen devices, while the two-year tip below
			// has no such check.
			if (!EnvironmentConfig.isLargeScreenDevice(context)) {
				showManualUpgradeTips();
			}
		} else if (ACTION_AUTOUPGRADE_HOTDICT_NEXTTIME_WIFI.equals(intent
				.getAction())) {
			// Without Wi-Fi, the upgrade is marked pending for Wi-Fi; with Wi-Fi, both pending
			// flags are cleared.
			if (!EnvironmentConfig.isWifiConnected(context)) {
				wifiUpgradePending = true;
			} else {
				clearPendingFlags();
			}
		} else if (ACTION_AUTOUPGRADE_HOTDICT_NEXTTIME_MOBILE.equals(intent
				.getAction())) {
			// Follows the same rule as the Wi-Fi branch, using mobile connectivity.
			if (!EnvironmentConfig.isMobileConnected(context)) {
				mobileUpgradePending = true;
			} else {
				clearPendingFlags();
			}
		} else if (ACTION_UPGRADE_MANUALLY_TIPS_TWOYEARS.equals(intent
				.getAction())) {
			showManualUpgradeTips();
		} else if (ACTION_CANCEL_DOWNLOADING_DIALOG.equals(intent.getAction())) {

		} else if (ACTION_QRCODE_APKDOWNLOAD_SUSPEND.equals(intent.getAction())) {
			// This branch reads the NOTIFICATIONID extra with a default of 0, not the notify-id
			// extra with a default of 1 used elsewhere.
			int notificationId = intent.getIntExtra(NOTIFICATIONID, 0);
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(notificationId);
		} else if (ACTION_AUTOUPGRADE_SOFTWARE.equals(intent.getAction())) {
			// When extras are present, a wifi int extra of exactly 1 gives true, while 0, 2 or a
			// missing extra give false; no extras at all also gives false.
			if (intent != null && intent.getExtras() != null) {
				boolean isOnlyWifiConnected = intent.getIntExtra(
						"sogou.extra.wifi", 0) == 1;
				autoUpgradeSoftware(isOnlyWifiConnected);
			} else {
				autoUpgradeSoftware(false);
			}

		} else if (ACTION_AUTOUPGRADE_OTHER.equals(intent.getAction())) {
			onAutoUpgradeOther();
		} else if (ACTION_UPDATE_NETSWITCH.equals(intent.getAction())) {
			onNetSwitch();
		} else if (intent.getAction() != null
				&& intent.getAction().startsWith(ACTION_QRCODE_APKDOWNLOAD_STOP)) {
			// Any action that starts with the stop constant lands here, so actions with extra
			// suffixes match too; the exact-match checks above take precedence.
			logDebug("=========notificationID==="
					+ intent.getIntExtra(NOTIFICATIONID, 0));
		} else if (ACTION_SAVE_PC_THEME_NAME.equals(intent.getAction())) {
			onSavePcThemeName();
		} else if (ACTION_CHECK_DUALISTIC_DICT_STATE.equals(intent.getAction())) {
			checkDualisticDictState();
		} else if (ACTION_DUALISTIC_DICT_DOWNLOAD_ERROR.equals(intent
				.getAction())) {
			onDualisticDownloadError();
		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_SEND_PAPAYA_CLICK)) {

		} else if (!EnvironmentConfig.isNetworkConnected(context)) {

		} else if (intent != null && intent.getExtras() != null) {
			// Reached only when no action matched and the network is connected. A wifi extra of 1
			// reports Wi-Fi on; any other value, or no value, reports it off.
			boolean newState = intent.getIntExtra(
					"sogou.extra.wifi", 0) == 1;
			onWifiChanged(newState);
		} else {
			// An intent with no extras is treated as Wi-Fi off.
			onWifiChanged(false);
		}
	}

	/**
	 * Action strings matched in onReceive; a sender must use these exact values for the
	 * corresponding branch to run.
	 */
	public final static String ACTION_PLATFORM_INSTALLAPK = "sogou.action.platform.installapk";
	public final static String ACTION_RECOMMEND_INSTALLAPK = "sogou.action.recommend.installapk";

	public final static String ACTION_INSTALL_SOFTWARE = "sogou.action.installsoftware";
	public final static String ACTION_NEW_SOFTWARE = "sogou.action.newsoftware";
	public final static String ACTION_MODIFY_DICT = "sogou.action.modifydict";
	public final static String ACTION_SEND_USER_INPUT = "sogou.action.senduserinputs";
	public final static String ACTION_SEND_PAPAYA_CLICK = "sogou.action.send.papaya.click";
	public final static String ACTION_AUTO_SYNC = "sogou.action.autosync";
	public final static String ACTION_CLOSE_NOTIFY = "sogou.action.closenotify";
	public final static String ACTION_INSTALL_SOFTWARE_CUSTOM = "sogou.action.installsoftware.custom";
	public final static String ACTION_DO_NOTHING = "sogou.action.nothing";
	public final static String ACTION_SHOW_APP_MANAGER = "sogou.action.appmanager";

	public final static String ACTION_UPGRADE_ALIVE = "sogou.upgrade.alive";
	public final static String ACTION_CANCEL_DOWNLOADING_DIALOG = "sogou.action.cancel.downloading.dialog";
	public static final String ACTION_UPGRADE_ALIVE_HOTDICT_DIALOG = "sogou.upgrade.hotdict.dialog";
	public static final String ACTION_UPGRADE_ALIVE_HOTDICT_LIST = "sogou.upgrade.hotdict.list";
	public final static String ACTION_UPLOAD_VOICE = "sogou.action.upload.voice";
	public final static String ACTION_UPLOAD_MULTIMEDIA = "sogou.action.upload.multimedia";
	public final static String ACTION_DOWNLOAD_GOOGLE_VOICE = "sogou.action.download.google.voice";

	public final static String ACTION_INSTALLED_SDCARD_DIALOG = "sogou.action.installed.sdcard.dialog";
	public final static String ACTION_INSTALLED_SDCARD_NOTIFICATION = "sogou.action.installed.sdcard.notification";

	public final static String ACTION_UPGRADE_MANUALLY_TIPS_ONEYEAR = "sogou.action.upgrade.manually.tips.oneyear";
	public final static String ACTION_UPGRADE_MANUALLY_TIPS_TWOYEARS = "sogou.action.upgrade.manually.tips.twoyears";

	public static final String ACTION_AUTOUPGRADE_HOTDICT_NEXTTIME_WIFI = "sogou.action.autoupgrade.hotdict.nexttime.wifi";
	public static final String ACTION_AUTOUPGRADE_HOTDICT_NEXTTIME_MOBILE = "sogou.action.autoupgrade.hotdict.nexttime.mobile";

	public static final String ACTION_AUTOUPGRADE_SOFTWARE = "sogou.action.autoupgrade.software";
	public static final String ACTION_AUTOUPGRADE_OTHER = "sogou.action.autoupgrade.other";
	public static final String ACTION_UPDATE_NETSWITCH = "sogou.action.update.netswitch";

	public static final String ACTION_SAVE_PC_THEME_NAME = "sogou.action.save.pc.theme.name";

	public static final String ACTION_QRCODE_APKDOWNLOAD_SUSPEND = "sogou.action.qrcode.apkdownload.suspend";
	/**
	 * Matched by prefix in onReceive, so an action made of this text followed by more characters
	 * still counts as this action.
	 */
	public static final String ACTION_QRCODE_APKDOWNLOAD_STOP = "sogou.action.qrcode.apkdownload.cancel";

	public static final String ACTION_CHECK_DUALISTIC_DICT_STATE = "sogou.action.check.dualistic.dict.state";
	public static final String ACTION_DUALISTIC_DICT_DOWNLOAD_ERROR = "sogou.action.dualistic.dict.download.error";

	/**
	 * Extra key for the notification id, read by the download-suspend and download-stop branches;
	 * the install and close branches use EXTRA_NOTIFY_ID instead.
	 */
	public static final String NOTIFICATIONID = "NOTIFICATIONID";

	public static final String EXTRA_VERSION_INTRO = "sogou.extra.version.intro";
	public static final String EXTRA_NOTIFY_ID = "sogou.notify.id";

	/**
	 * Extra keys read by the multimedia upload branch.
	 */
	public static final String EXTRA_RAW_FILE = "rawfilepath";
	public static final String EXTRA_FILE = "filepath";
	public static final String EXTRA_FILE_NAME = "filename";
	public static final String EXTRA_FILE_TYPE = "filetype";
	public static final String EXTRA_FILE_LENGTH = "filelength";
	public static final String EXTRA_PACKAGENAME = "packageName";
	public static final String EXTRA_ISBACKGROUND = "isBackground";
}
