package com.dramelix.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.ui.MainActivity;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SysUtils;

import java.io.File;

public class UpgradeService extends Service {
  final static String ACTION_FOREGROUND_DOWLOAD = "ACTION_FOREGROUND_DOWLOAD";
  final static String ACTION_BACKGROUND_DOWLOAD = "ACTION_BACKGROUND_DOWLOAD";
  final static String ACTION_FORE_SILENT_DOWLOAD = "ACTION_FORE_SILENT_DOWLOAD";
  final static String ACTION_BACK_SILENT_DOWLOAD = "ACTION_BACK_SILENT_DOWLOAD";
  final static String ACTION_CANCEL_DOWLOAD = "ACTION_CANCEL_DOWLOAD";
  final static String ACTION_INSTALL = "ACTION_INSTALL";
  final static String ACTION_SETDEFAULT = "ACTION_SETDEFAULT";

  static SharedPreferences prefs;
  static SharedPreferences.Editor prefsEditor;

  static volatile boolean silentMode = false;
  static volatile boolean downloading = false;

  public static int installVersion = 1;

  private Thread downloadThread;
  private Boolean silentDownOk = false;
  String fileUrl = "";
  String filePath;
  private SettingManager updateConfig;

  int progressPercent = 0;
  long downloadedBytes = 0;
  long totalBytes = 0;

  RemoteViews notifyView;
  DownloadProgressHandler downloader;
  NotificationManager notificationManager;
  Notification notification;
  int notificationId = 1234;
  private int state = 0;

  volatile boolean cancelled = false;

  public static void removeFile(String filePath) {
    File file = new File(filePath);
    try {
      if (file.isFile() && file.exists()) {
        if (file.delete()) {
          FileLogger.error("UpgradeService", "del file ok!");
        } else {
          FileLogger.error("UpgradeService", "del file err!");
        }
      }
    } catch (Exception e) {
      FileLogger.error("UpgradeService", "del file Exception!");
    }
  }

  public static void startBackgroundSilentDownload() {
    Context mContext = DrameLixApp.getInstance();
    FileLogger.error("UpgradeService", "startSelfForDownLoad");

    Intent serviceIntent = new Intent(mContext,
        UpgradeService.class);
    serviceIntent.setAction(UpgradeService.ACTION_BACK_SILENT_DOWLOAD);
    mContext.startService(serviceIntent);
  }

  public static void showPopups() {
    FileLogger.error("UpgradeService", "startSelfForPop");
    requestDefaultPop();
    requestInstallPop();
  }

  public static void requestInstallPop() {
    Context mContext = DrameLixApp.getInstance();
    FileLogger.error("UpgradeService", "setInstallPop");
    Intent serviceIntent = new Intent(mContext,
        UpgradeService.class);
    serviceIntent.setAction(UpgradeService.ACTION_INSTALL);
    mContext.startService(serviceIntent);
  }

  public static void requestDefaultPop() {
    Context mContext = DrameLixApp.getInstance();
    FileLogger.error("UpgradeService", "setDefaultPop");
    Intent serviceIntent = new Intent(mContext,
        UpgradeService.class);
    serviceIntent.setAction(UpgradeService.ACTION_SETDEFAULT);
    mContext.startService(serviceIntent);
  }

  public static boolean isSilent() {
    return silentMode;
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  @Override
  public void onCreate() {
    downloader = new DownloadProgressHandler(this);
    downloadThread = new Thread(new DownloadRunnable(this, downloader));
    prefs = this.getSharedPreferences("apkDownOk", Context.MODE_PRIVATE);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String action = intent.getAction();
    FileLogger.debug("UpgradeService", "onStartCommand begin");

    cancelled = false;
    fileUrl = intent.getStringExtra("file_url");
    filePath = intent.getStringExtra("file_path");

    if (action.equals(ACTION_FOREGROUND_DOWLOAD)) {
      startForegroundDownload();
    } else if (action.equals(ACTION_BACKGROUND_DOWLOAD)) {
      startBackgroundDownload();
    } else if (action.equals(ACTION_FORE_SILENT_DOWLOAD)) {
      startForegroundSilentDownload();
    } else if (action.equals(ACTION_BACK_SILENT_DOWLOAD)) {
      startBackSilentCheck();
    } else if (action.equals(ACTION_CANCEL_DOWLOAD)) {
      cancelDownload();
    } else if (action.equals(ACTION_INSTALL)) {
      checkAndPromptInstall();
      stopSelf();
    } else if (action.equals(ACTION_SETDEFAULT)) {
      try {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
          if(!Build.DISPLAY.contains("Flyme OS")){
            if (!SysUtils.isDefaultSmsApp()) {
              String packageName = DrameLixApp.getInstance().getPackageName();
              Intent intent2 = new Intent(
                  "android.provider.Telephony.ACTION_CHANGE_DEFAULT");
              intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent2.putExtra("package", packageName);
              startActivity(intent2);
            } 
          }
        }
        stopSelf();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    super.onStartCommand(intent, flags, startId);
    return START_REDELIVER_INTENT;
  }

  private void startForegroundDownload() {
    silentMode = false;
    downloading = true;
    showDownloadNotification();
    downloadThread.start();
  }

  private void showDownloadNotification() {
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    notification = new Notification();
    notification.icon = android.R.drawable.stat_sys_download;
    notification.tickerText = getString(R.string.app_name) + "更新";
    notification.when = System.currentTimeMillis();
    notification.defaults = Notification.DEFAULT_LIGHTS;
    notifyView = new RemoteViews(getPackageName(), R.layout.back_update_notify);
    notification.contentView = notifyView;
    Intent notificationIntent = new Intent(this, MainActivity.class);
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
        notificationIntent, 0);
    notification.setLatestEventInfo(this, "", "", contentIntent);
    notificationManager.notify(notificationId, notification);
  }

  private void startBackgroundDownload() {
    downloading = true;
    silentMode = false;
  }

  private void cancelDownload() {
    cancelled = true;
    downloading = false;
  }

  private void startForegroundSilentDownload() {
    downloadThread.start();
    silentMode = true;
  }

  private void startBackSilentCheck() {
    UpdateChecker updateChecker = new UpdateChecker(DrameLixApp.getInstance());
    if (!updateChecker.silentUpdate) {
      updateChecker.silentUpdate = true;
      updateChecker.startUpdateCheck();
    }
  }

  public void checkAndPromptInstall() {
    UpdateChecker updateChecker = new UpdateChecker(this);
    prefs = this.getSharedPreferences("apkDownOk", Context.MODE_PRIVATE);
    silentDownOk = prefs.getBoolean("SlientDownOk", false);
    updateConfig = SettingManager.getInstanceWithContext(this);
    filePath = prefs.getString("filepath", null);
    if (filePath != null) {
      File mFile = new File(filePath);
      int versionBuild = prefs.getInt("versionbuild", 0); // 读取最新版本信息
      int currentBuild = updateConfig.getVersionCode(); // 已当前版本信息
      // 如果已经下载成功并且比本地已安装的版本新，则提示安装新版本
      if (silentDownOk && mFile.exists() && versionBuild > currentBuild) {
        updateChecker.openInstallActivity();
      }
    }
  }

  void installApk(){  
    Intent intent = new Intent(Intent.ACTION_VIEW);  
    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");  
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    this.startActivity(intent);  
  }  
  
}
