package com.dramelix.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.net.KpiMgr;
import com.dramelix.ui.UpdateActivity;
import com.dramelix.util.FileLogger;
import com.dramelix.util.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class UpdateAskDialog extends Dialog implements View.OnClickListener {
  
  TextView promptView1;
  private TextView promptView, titleView, laterButton, updateNowButton;
  private UpdateConfirmDialog clearSpamDialog;
  private View clearSpamView;
  
  private LayoutInflater inflater;
  
  private Intent serviceIntent;

  private DrameLixApp app;

  private String apkPath;

  private String downloadUrl = null;
  private String promptMessage = "有新的版本更新";
  private String versionName;
  private String updateDir;
  String requiredSize;

  boolean downloadRequested = false;
  int retryCount = 0;

  Context context;
  UpdateChecker updateManager;

  private Handler handler = new AskDialogHandler(this);

  public UpdateAskDialog(Context addActivity,String url,String md5,
  String size,String message, String dir) {
    super(addActivity, R.style.mydialog);
    context = addActivity;
    updateManager = new UpdateChecker(context);
    downloadUrl = url;
    versionName = md5;
    updateDir = dir;
    requiredSize = size;
    promptMessage = message;
    apkPath = StorageUtils.getFileNamePath(context, downloadUrl);
    app = DrameLixApp.getInstance();
  }

  public static boolean isNetworkAvailable(Context mContext)
  {
      ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

      if (manager == null)
          return false;

      NetworkInfo[] networkinfo = manager.getAllNetworkInfo();

      if (networkinfo == null)
          return false;

      for (int i = 0; i < networkinfo.length; i++)
      {
          if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED)
              return true;
      }

      return false;
  }

  private void bindViews() {
    titleView = (TextView) findViewById(R.id.update_ask_title_btn);
    TextPaint tp = titleView.getPaint();
    tp.setFakeBoldText(true);
    laterButton = (TextView) findViewById(R.id.update_ask_update_later_btn);
    laterButton.setOnClickListener(this);
    updateNowButton = (TextView) findViewById(R.id.update_ask_update_now_btn);
    TextPaint tp2 = updateNowButton.getPaint();
    tp2.setFakeBoldText(true);
    updateNowButton.setOnClickListener(this);
    promptView = (TextView) findViewById(R.id.update_ask_prompt_text);
    promptView.setText(promptMessage);
  }

  private void startSilentDownloadService() {
    app.isSending = true;
    downloadRequested = false;
    try {
      if (serviceIntent != null) {
        context.stopService(serviceIntent);
      }
      serviceIntent = new Intent(context, UpgradeService.class);
      serviceIntent.setAction(UpgradeService.ACTION_FORE_SILENT_DOWLOAD);
      serviceIntent.putExtra("file_url", downloadUrl);
      serviceIntent.putExtra("file_path", apkPath);
      context.startService(serviceIntent);
    } catch (IllegalArgumentException e) {
      String e1 = e.getMessage();
      if (e1.contains("Receiver not registered")) {
        // ignore
      } else {
        throw e; // re-throw
      }
    }
  }

  /**
   * 如果之前没有下载过，并且存储空间充足，直接跳转到更新界面
  */
  final void openUpdateActivity() {
    app.isStarted = true;
    Intent intent = new Intent();
    Bundle b = new Bundle();
    b.putString("url_val", this.downloadUrl);
    b.putString("con_val", this.promptMessage);
    intent.putExtras(b);
    // 跳转到新的窗口
    intent.setClass(context, UpdateActivity.class);
    context.startActivity(intent);
  }

  /**
   * 如果之前下载完成， 则直接安装新的apk包
   */
  final void installApk() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(new File(apkPath)),
        "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    SettingManager.getInstanceWithContext(context).setShowRedDotGeneral(false);
    SettingManager.getInstanceWithContext(context).setShowRedDotNewFunctionIntro(false);
  }

  protected void showClearSpamDialog() {
    inflater = LayoutInflater.from(context);
    clearSpamView = inflater.inflate(R.layout.pop_clear_spammsg, null);
    clearSpamDialog = new UpdateConfirmDialog(this, context,R.style.mydialog);
    clearSpamDialog.show();
  }
  
  public void onUpdateAvailable(int build) {
    if(!isNetworkAvailable(app.getInstance()))
    {
        return;
    }
    if (getDownloadState() == 1 && UpgradeService.isSilent()) {
      SharedPreferences prefs = context.getSharedPreferences(
          "apkDownOk", Context.MODE_PRIVATE);
      String filePath = prefs.getString("filepath", null);
      int versionBuild = prefs.getInt("versionbuild", 0);
      if (versionBuild < build && filePath != null) {
        UpgradeService.removeFile(filePath);
      }
    }
    if (checkStorageState() > 0) {
      startSilentDownloadService();
    }   
  }

  /**
   * 检查存储空间是否充足
   */

  public int checkStorageState() {
    if (!StorageUtils.isSdCardMounted()) {
      return -2;
    }
    long freeSize = getAvailableStorage();
    return freeSize > Integer.parseInt(requiredSize) + 1500 ? 1 : -1;
  }

  /** 检测可用的存储空间 */
  public long getAvailableStorage() {
    long size = 0;
    try {
      String storageDirectory = "";
      if (StorageUtils.isSdCardMounted()) {
        storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"dramelix";
      }
      StatFs stat = new StatFs(storageDirectory);
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      size = blockSize * availableBlocks;
    } catch (Exception e) {
    }
    return size;
  }

  @Override
  public void cancel() {
    super.cancel();
  }

  public int getDownloadState() {
    FileLogger.error("UpdateAskDialog","decideUpdateOrigin");
    File file = new File(apkPath);
    FileLogger.debug("UpdateAskDialog", "mFilePath = " + apkPath);
    if (file.exists()) {
      try {
        PackageManager pm = context.getPackageManager();
        // 获得该路径所对应的应用程序的信息
        FileLogger.error("UpdateAskDialog","2");
        if (pm.getPackageArchiveInfo(apkPath,
            PackageManager.GET_ACTIVITIES) == null) {
          return 0;
        }
        return 1;
      } catch (Exception e) {
          return 0;
      }
    }
    return 0;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.update_ask_update_later_btn:
      KpiMgr.getInstance();
      KpiMgr.submitUrl("b120");
      MobclickAgent.onEvent(context, "b120");
      cancel();
      break;
    case R.id.update_ask_update_now_btn:
      KpiMgr.getInstance();
      KpiMgr.submitUrl("b119");
      MobclickAgent.onEvent(context, "b119");
      if(!isNetworkAvailable(app.getInstance()))
      {
          Toast.makeText(context, "网络不可用！", Toast.LENGTH_SHORT).show();
          cancel();
          break;
      }
      if (getDownloadState() == 0) {
        // 判断SD卡状态
        int size = checkStorageState();
        if (size > 0) {
          openUpdateActivity();
        } else if (size == -1) {
          Toast.makeText(context, "存储空间不足！", Toast.LENGTH_SHORT).show();
          cancel();
        } else {
          Toast.makeText(context, "请插入sd卡！", Toast.LENGTH_SHORT).show();
          cancel();
        }
      } else {
        showClearSpamDialog();
      }
      cancel();
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.update_ask);
    bindViews();
    KpiMgr.getInstance();
    KpiMgr.submitUrl("b118");
    MobclickAgent.onEvent(context, "b118");
  }

  
  @Override
  public void show() {
    super.show();
  }

}
