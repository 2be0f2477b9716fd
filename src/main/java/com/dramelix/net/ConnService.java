/*
 * Service that, on each start, inspects Wi-Fi and mobile state and runs one pass of reporting work
 * on a worker thread. The work is the alive report, KPI upload and version check, plus
 * head-picture, public-data and ad refreshes on Wi-Fi. Static starters add a Service_Start_Type
 * extra, which onStartCommand turns into startType and a pass. Worker threads set the flag fields
 * through package access, then post a code to connHandler, which decides whether to save the
 * connected time and stops the service. The static dataHandler receives public and ad info replies
 * and starts file downloads.
 */
package com.dramelix.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.download.DataFetcher;
import com.dramelix.download.DownloadCallback;
import com.dramelix.download.DownloadHelper;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;
import com.dramelix.util.StorageUtils;

import java.io.File;

public class ConnService extends Service {
	/**
	 * Success flags for the three reports of one pass. resetFlags clears them at the start of a
	 * pass, and needUpdateTime requires all three.
	 */
	private boolean aliveSucc = false;
	private boolean kpiSucc = false;
	/**
	 * Package-visible because worker threads set it to true directly when no version check is due,
	 * so a skipped check counts as success.
	 */
	boolean upgradeSucc = false;
	/**
	 * Set to 1 for a Conn start, 2 for an Alarm start, and 0 by the handler after a saved pass or
	 * for an unknown type. FirstAlive and UpdateAnalyseDb starts leave it unchanged.
	 */
	int startType = 0;
	/**
	 * Network class being dispatched: 10 Wi-Fi, 20 mobile, 0 offline. The dispatch code restores
	 * it to 0 right after launching the thread, not when the thread finishes.
	 */
	int connState = 0;
	/**
	 * Set during dispatch when both interfaces exist and neither is connecting. resetFlags clears
	 * it at the start of each worker pass, and the threads skip network work while it is true.
	 */
	boolean offline = false;
	
	ClientManager clientManager = new ClientManager();	
	/**
	 * Built with the service on the main thread, so messages posted from worker threads are
	 * handled there.
	 */
	Handler connHandler = new ConnEventHandler(this);

	/**
	 * Static so the static request methods can pass it to DataFetcher as their reply target.
	 */
	static Handler dataHandler = new PublicDataHandler();
	
	/**
	 * Each starter sends an explicit intent with a type tag. If the service is already running,
	 * Android delivers it to the same instance, so field state carries across starts.
	 */
	public static void startSelfForConn() {
		FileLogger.error("ConnService", "startSelfForConn");
		Intent intent = new Intent(DrameLixApp.getInstance(), ConnService.class);
		intent.putExtra("Service_Start_Type", "Conn");
		DrameLixApp.getInstance().startService(intent);
	}
	
	/**
	 * Downloads the public data file to app_data.txt under the app's files root, tagged with its
	 * version. PublicDataHandler calls this only for a newer version.
	 */
	public static void savePublicData(String publicDataUrl, Long version) {
		DataFetcher fetcher = new DataFetcher();
		String root_path = StorageUtils.getFilesRootDir(DrameLixApp
				.getInstance());
		root_path = root_path + File.separator + "app_data.txt";
		fetcher.downloadDataFile(publicDataUrl, version, root_path,
				"PublicData");
	}

	/**
	 * Due if no connection time was stored (0) or enough time has passed: 28800000 ms (8 hours) on
	 * Wi-Fi and 259200000 ms (3 days) on mobile. Example: a Wi-Fi time stored 9 hours ago gives a
	 * delta of 32400000, which is >= 28800000, so the report is due.
	 */
	final boolean needSendLive(boolean isWifi) {
		FileLogger.error("ConnService", "needSendLive");
		
		long nextTimeSpan = 259200000L;
		long preTm = 0;
		long nw = System.currentTimeMillis();
		if (isWifi) {
			nextTimeSpan = 28800000L;
			preTm = DeviceSettings.getInstance().getWifiConnectedTime();
		} else {
			preTm = DeviceSettings.getInstance().getMobileConnectedTime();
		}
		long delta = nw - preTm;

		FileLogger.error("ConnService", "needSendLive nw=" +nw+" preTm=" +preTm + " next="+delta );
		
		return ((0 == preTm) || (delta >= nextTimeSpan));
	}
	
	public static void startSelfForAlarm() {
		FileLogger.error("ConnService", "startSelfForAlarm");
		Intent intent = new Intent(DrameLixApp.getInstance(), ConnService.class);
		intent.putExtra("Service_Start_Type", "Alarm");
		DrameLixApp.getInstance().startService(intent);
	}
	
	/**
	 * Same as savePublicData, but writes to the AdData path under the AdData tag.
	 */
	public static void saveAdData(String url, Long version) {
		DataFetcher fetcher = new DataFetcher();
		String root_path = StorageUtils.getFilesRootDir(DrameLixApp
				.getInstance());
		root_path = root_path + File.separator + "AdData" ;
		fetcher.downloadDataFile(url, version, root_path,
				"AdData");
	}
	
	/**
	 * Same rule and same stored time as needSendLive, so within one pass both give the same
	 * answer.
	 */
	final boolean needSendKpi(boolean isWifi) {
		FileLogger.error("ConnService", "needSendKpi");

		long nextTimeSpan = 259200000L;
		long preTm = 0;
		long nw = System.currentTimeMillis();
		if (isWifi) {
			nextTimeSpan = 28800000L;
			preTm = DeviceSettings.getInstance().getWifiConnectedTime();
		} else {
			preTm = DeviceSettings.getInstance().getMobileConnectedTime();
		}
		long delta = nw - preTm;

		FileLogger.error("ConnService", "needSendKpi nw=" +nw+" preTm=" +preTm + " next="+delta );
		
		return ((0 == preTm) || (delta >= nextTimeSpan));
	}
	
	public static void startSelfForFirstAlive() {
		FileLogger.error("ConnService", "startSelfForFirstAlive");
		Intent intent = new Intent(DrameLixApp.getInstance(), ConnService.class);
		intent.putExtra("Service_Start_Type", "FirstAlive");
		DrameLixApp.getInstance().startService(intent);
	}
	
	//for 通信升级
	final boolean needCheckVersion(boolean isWifi) {
		// If an upgrade is already pending, it raises the main-screen notice and reports not due,
		// which makes the worker count the check as a success. Otherwise it applies the interval
		// rule from needSendLive.
		FileLogger.error("ConnService", "needCheckVersion");
		
		if(DeviceSettings.getInstance().isNeedUpgrade()) {
			DeviceSettings.getInstance().setMainShowNotify(true);
			return false;
		}
		
		long nextTimeSpan =  259200000L;
		long preTm = 0;
		long nw = System.currentTimeMillis();
		if (isWifi) {
			nextTimeSpan = 28800000L;
			preTm = DeviceSettings.getInstance().getWifiConnectedTime();
		} else {
			preTm = DeviceSettings.getInstance().getMobileConnectedTime();
		}
		long delta = nw - preTm;

		FileLogger.error("ConnService", "needCheckVersion nw=" +nw+" preTm=" +preTm + " next="+delta );
		
		return ((0 == preTm) || (delta >= nextTimeSpan));
	}
	
	/**
	 * Starts a pass that only fetches analysis database version info. It does not touch startType
	 * or connState.
	 */
	public static void startUpdateAnalyseDb() {
		Intent intent = new Intent(DrameLixApp.getInstance(),
				ConnService.class);
		intent.putExtra("Service_Start_Type", "StartType_UpdateAnalyseDb");
		DrameLixApp.getInstance().startService(intent);
	}

	private void processFirstAliveEvent() {
		FileLogger.error("ConnService", "processFirstAliveEvent");
		processFirstConnEvent();
	}
	
	private void processAlarmEvent() {
		FileLogger.error("ConnService", "processAlarmEvent");
		processConnEvent();
	}

	private void processFirstConnEvent() {
		FileLogger.error("ConnService", "processFirstConnEvent");

		// Classification: Wi-Fi connected or connecting wins (10, pendingCount 2). Otherwise
		// mobile gives 20 with pendingCount 1. Otherwise, if both infos exist, the result is
		// offline (0). If an info is null and nothing is up, curType stays -1 and no pass runs.
		int curType = -1;
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo wifiNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
		NetworkInfo mobileNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
		boolean doubleNw = (null != mobileNwInfo) && mobileNwInfo.isConnectedOrConnecting();
		boolean wifiNw = (null != wifiNwInfo) && wifiNwInfo.isConnectedOrConnecting();
		if(wifiNw) {
			FileLogger.error("ConnService", "processFirstConnEvent wifi");
			curType = 10;
			DrameLixApp.getInstance().pendingCount = 2;
			offline = false;
		} else if(doubleNw && !wifiNw) {
			curType = 20;
			FileLogger.error("ConnService", "processFirstConnEvent 2G/3G");
			DrameLixApp.getInstance().pendingCount = 1;			
			offline = false;
		} else if((null != mobileNwInfo) && !doubleNw && (null != wifiNwInfo) && !wifiNw){
			FileLogger.error("ConnService", "processFirstConnEvent Offline");
			DrameLixApp.getInstance().pendingCount = 0;
			curType = 0;
			offline = true;
		} else  {
			DrameLixApp.getInstance().pendingCount = 0;
		}
		
		if(curType != -1) {
			// A pass starts only when the class differs from connState. Because connState returns
			// to 0 right after launch, a later start with the same class launches again.
			if(curType != connState) {
				FileLogger.error("ConnService", "processFirstConnEvent in");
				connState = curType;
				
				if(connState == 10) {
					processFirstWifiCondition();
				} else if(connState == 20 && startType == 2) {
					processFirstMobileCondition();
				} else if(connState == 0) {
					processOfflineCondition();
				}
				
				connState = 0;
				FileLogger.error("ConnService", "processConnEvent Out");
			}
		}
	}
	
	/**
	 * Same classification as processFirstConnEvent, but it launches the periodic Wi-Fi or mobile
	 * thread instead of the first-boot one.
	 */
	private void processConnEvent() {
		FileLogger.error("ConnService", "processConnEvent");

		int curType = -1;
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo wifiNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
		NetworkInfo mobileNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
		boolean doubleNw = (null != mobileNwInfo) && mobileNwInfo.isConnectedOrConnecting();
		boolean wifiNw = (null != wifiNwInfo) && wifiNwInfo.isConnectedOrConnecting();
		if(wifiNw) {
			FileLogger.error("ConnService", "processConnEvent wifi");
			curType = 10;
			DrameLixApp.getInstance().pendingCount = 2;
			offline = false;
		} else if(doubleNw && !wifiNw) {
			curType = 20;
			FileLogger.error("ConnService", "processConnEvent 2G/3G");
			DrameLixApp.getInstance().pendingCount = 1;			
			offline = false;
		} else if((null != mobileNwInfo) && !doubleNw && (null != wifiNwInfo) && !wifiNw){
			FileLogger.error("ConnService", "processConnEvent Offline");
			DrameLixApp.getInstance().pendingCount = 0;
			curType = 0;
			offline = true;
		} else  {
			DrameLixApp.getInstance().pendingCount = 0;
		}
		
		if(curType != -1) {
			if(curType != connState) {
				FileLogger.error("ConnService", "processConnEvent in");
				connState = curType;
				
				if(connState == 10) {
					processWifiCondition();
				} else if(connState == 20 && startType == 2) {
					processMobileCondition();
				} else if(connState == 0) {
					processOfflineCondition();
				}
				
				connState = 0;
				FileLogger.error("ConnService", "processConnEvent Out");
			}	
		}
	}
	
	private void processFirstWifiCondition() {
		FileLogger.error("ConnService", "processFirstWifiCondition");
		new FirstWifiThread(this).start();
	}
	
	private void processWifiCondition() {
		FileLogger.error("ConnService", "processWifiCondition");
		new WifiThread(this).start();
	}
	
	private void processFirstMobileCondition() {
		FileLogger.error("ConnService", "processFirstMobileCondition");
		new FirstMobileThread(this).start();
	}
	
	private void processMobileCondition() {
		FileLogger.error("ConnService", "processMobileCondition");
		new MobileThread(this).start();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		FileLogger.error("ConnService", "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		FileLogger.error("ConnService", "onCreate");
	}

	@Override
	public void onDestroy() {
		FileLogger.error("ConnService", "onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FileLogger.error("ConnService", "onStartCommand");

		// Maps the type extra to startType and a pass. The work itself runs on threads, so this
		// returns at once. START_NOT_STICKY tells the system not to recreate the service after
		// killing it unless new starts are pending.
		String tmpType = intent.getStringExtra("Service_Start_Type");
		if(tmpType.equals("Conn")) {
			startType = 1;
			processConnEvent();
		} else if(tmpType.equals("Alarm")) {
			startType = 2;
			processAlarmEvent();
		} else if(tmpType.equals("FirstAlive")) {
			processFirstAliveEvent();
		} else if(tmpType.equals("StartType_UpdateAnalyseDb")) {
			updateAnalyseDb();
		} else {
			startType = 0;
		}
		
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		FileLogger.error("ConnService", "onUnbind");
		return false;
	}
	
	
	//Helper Function
	final void resetFlags() {	
		// Each worker thread calls this before its reports, so results from an earlier pass cannot
		// satisfy needUpdateTime.
		offline = false;
		aliveSucc = false;
		upgradeSucc = false;
		kpiSucc = false;
	}
	
	final boolean needUpdateTime() {
		FileLogger.error("ConnService", "needUpdateTime"+
				" mAliveSucc="+aliveSucc+" mUpgradeSucc="+upgradeSucc+" mKpiSucc="+kpiSucc);
		// Example: alive and KPI returned 200 but the version request failed, so this returns
		// false and the stored time stays.
		return (aliveSucc && upgradeSucc && kpiSucc);
	}
	
	final void updateAlive() {
		FileLogger.error("ConnService", "updateAlive");
		int resp = clientManager.sendAlive();
		// Only status 200 counts. Then stored message-recognition and log records are deleted and
		// the active-alive count is set to 0 before success is marked.
		if (200 == resp) {
			FileLogger.error("ConnService", "updateAlive  clean database info+++++");
			SmsDatabaseHelper.getInstance().delete40MsgRecog();
			SmsDatabaseHelper.getInstance().cleanLingLogInfo();
			SettingManager.getInstanceWithContext(this).setAppActiveAlive(0);
			aliveSucc = true;
		}
	}
	
	final void updateNewVersion() {	
		FileLogger.error("ConnService", "updateNewVersion");
		int resp_code = clientManager.updateNewVersion();
		if (200 == resp_code) {
			upgradeSucc = true;
		}
	}
	
	final void updateKpi() {
		FileLogger.error("ConnService", "updateKpi");
		int ret = clientManager.sendKpi();
		// Only on 200 are the stored KPI data cleared and success marked.
		if (200 == ret) {
			kpiSucc = true;
			KpiMgr.getInstance();
			KpiMgr.cleanKpi();
		}
	}
	
	final boolean needSendPublicAd() {
		FileLogger.error("ConnService", "needSendPublicAd");

		long preTm = 0;
		long nw = System.currentTimeMillis();
		// Unlike the report checks, this reads its own time from settings and uses 8 hours on any
		// network.
		preTm = SettingManager.getInstanceWithContext(DrameLixApp.getInstance()).getNeedSendPublicAd();
		long delta = nw - preTm;

		FileLogger.error("ConnService", "needSendPublicAd nw=" +nw+" preTm=" +preTm + " next="+delta );
		
		return ((0 == preTm) || (delta >= 28800000L));
	}
	
	final boolean needSendPublicVer() {
		FileLogger.error("ConnService", "needSendPublicVer");

		long preTm = 0;
		long nw = System.currentTimeMillis();
		// Same 8-hour rule as needSendPublicAd, applied to the public data time.
		preTm = SettingManager.getInstanceWithContext(DrameLixApp.getInstance()).getNeedSendPublicData();
		long delta = nw - preTm;

		FileLogger.error("ConnService", "needSendPublicVer nw=" +nw+" preTm=" +preTm + " next="+delta );
		
		return ((0 == preTm) || (delta >= 28800000L));
	}

	
	public static void requestPublicInfo() {
		String publicInfoUrl = "http://api.smsapp.example/pubnumber/info.php?ver=";
		SettingManager sp = SettingManager.getInstanceWithContext(DrameLixApp.getInstance());
		// Appends the stored public version to the query. DataFetcher replies through dataHandler
		// under the PublicData tag.
		publicInfoUrl = publicInfoUrl+sp.getPublicVersion();
		DataFetcher fetcher = new DataFetcher(dataHandler);
		fetcher.fetchInfo(publicInfoUrl, "PublicData");
	}
	
	public static void requestPublicAd(){
		String publicInfoUrl = "http://api.smsapp.example/api/publicmsg.php?ver=";
		SettingManager sp = SettingManager.getInstanceWithContext(DrameLixApp.getInstance());
		// Appends the stored ad version to the query, and the reply goes to dataHandler under the
		// AdData tag.
		publicInfoUrl = publicInfoUrl+sp.getAdDataVersion();
		DataFetcher fetcher = new DataFetcher(dataHandler);
		fetcher.fetchInfo(publicInfoUrl, "AdData");
	}
	
	final boolean needCheckImageVersion() {
		FileLogger.error("ConnService", "needCheckImageVersion");
		
		if(DeviceSettings.getInstance().isNeedUpgrade()) {
			DeviceSettings.getInstance().setMainShowNotify(true);

			return false;
		}
		
		// 604800000 ms is 7 days, measured from the stored face image time. Like needCheckVersion,
		// it returns false and shows the notice when an upgrade is pending.
		long nextTimeSpan = 604800000L;
		long preTm = 0;
		long nw = System.currentTimeMillis();
		preTm = SettingManager.getInstanceWithContext(DrameLixApp.getInstance()).getFaceImageTime();
		long delta = nw - preTm;

		FileLogger.error("ConnService", "needCheckVersion nw=" +nw+" preTm=" +preTm + " next="+delta );
		
		return ((0 == preTm) || (delta >= nextTimeSpan));
	}
	
	private void processOfflineCondition() {
		FileLogger.error("ConnService", "processOfflineCondition");
	}
	
	public static void setMobileAlarm() {
		FileLogger.error("ConnService", "setMobileAlarm");
		DrameLixApp app = DrameLixApp.getInstance();
		Intent alarmIntent = new Intent(DrameLixApp.getInstance(), SevenAlarmReceiver.class);
		alarmIntent.setAction("com.dramelix.sevenalarm");
		PendingIntent alarmSender = PendingIntent.getBroadcast(app, 0, alarmIntent, 0);
		AlarmManager am =  (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
		
		// Cancelling first replaces any earlier alarm for the same broadcast. The new repeating
		// wakeup alarm runs on elapsed real time, first in 8 hours and then every 3 days, and
		// SevenAlarmReceiver turns each firing into an Alarm start.
		am.cancel(alarmSender);
		long startTime = SystemClock.elapsedRealtime() + 28800000L;
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						startTime,
						259200000L,
						alarmSender);
	}
	
	public static void addAlarm(){
		FileLogger.error("ConnService", "addAlarm");

		// Schedules only when the device settings ask for it. Otherwise any existing alarm is left
		// as it is.
		if (DeviceSettings.getInstance().needSetSevenAlarm()) {
			FileLogger.error("ConnService", "addAlarm start ++++");
			setMobileAlarm();
		} else {
			FileLogger.error("ConnService", "addAlarm start ----");
		}
	}
	
	private void updateAnalyseDb() {
		// PublicInfoCallback decides whether to download what is offered, and errors go to a
		// listener that does nothing with them.
		DownloadCallback cb = new PublicInfoCallback(this);
		VolleyErrorListener listener = new VolleyErrorListener(this);
		DownloadHelper.fetchVersionInfo(cb, listener);
	}
}
