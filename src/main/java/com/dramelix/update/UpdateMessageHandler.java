package com.dramelix.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dramelix.config.SettingManager;
import com.dramelix.net.DeviceSettings;

class UpdateMessageHandler extends Handler {
  final UpdateChecker updateChecker;

  UpdateMessageHandler(UpdateChecker updateChecker) {
    this.updateChecker = updateChecker;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      if (updateChecker.progressDialog.isShowing()) {
        updateChecker.progressDialog.dismiss();
        Toast.makeText(updateChecker.context2, "网络不可用！", Toast.LENGTH_SHORT).show();
      }
      break;
    case 1:
      if (updateChecker.silentUpdate) {
        updateChecker.updateDialog = new UpdateAskDialog(updateChecker.context2,
            updateChecker.downloadHelper.getUpdateInfo().url,
            updateChecker.downloadHelper.getCellDictMd5(), updateChecker.downloadHelper.getCellDictType(),
            updateChecker.downloadHelper.getCellDictUrl(),updateChecker.downloadHelper.getCellDictName());
        updateChecker.updateDialog.onUpdateAvailable(Integer.parseInt(updateChecker.downloadHelper.getCellDictName()));
      } else {
        if (updateChecker.progressDialog.isShowing()) {
          updateChecker.progressDialog.dismiss();
          updateChecker.updateDialog = new UpdateAskDialog(updateChecker.context2,
              updateChecker.downloadHelper.getUpdateInfo().url,
              updateChecker.downloadHelper.getCellDictMd5(), updateChecker.downloadHelper.getCellDictType(),
              updateChecker.downloadHelper.getCellDictUrl(),updateChecker.downloadHelper.getCellDictName());
          updateChecker.updateDialog.show();
           
        }
      }
      updateChecker.prefs = updateChecker.context2.getSharedPreferences("apkDownOk", Context.MODE_PRIVATE);
      updateChecker.prefsEditor = updateChecker.prefs.edit();
      updateChecker.prefsEditor.putString("updatedirary", updateChecker.downloadHelper.getCellDictUrl().toString()); //保存最新版本的url
      updateChecker.prefsEditor.putInt("versionbuild", Integer.parseInt(updateChecker.downloadHelper.getCellDictName())); //保存最新版本的版本号
      updateChecker.prefsEditor.commit();
      break;

    case 19:
      SettingManager updateConfig = SettingManager
      .getInstanceWithContext(updateChecker.context2);
      updateConfig.setVerClickCount(updateConfig.getVerClickCount()+1);
      if (updateChecker.progressDialog.isShowing()) {
        DeviceSettings.getInstance().setNeedUpgrade(false);
        DeviceSettings.getInstance().setMainShowNotify(false);
        updateChecker.progressDialog.dismiss();
        if (updateConfig.getVerClickCount() > 4) {
          Toast.makeText(updateChecker.context2, "有新版本会第一时间告诉您的，别急哈！", Toast.LENGTH_SHORT)
              .show();
          updateConfig.setVerClickCount(0);
        } else {
          Toast.makeText(updateChecker.context2, "已是最新版本！", Toast.LENGTH_SHORT).show();
        }
      }
      break;
    case 38:
      if (updateChecker.progressDialog.isShowing()) {
        updateChecker.progressDialog.dismiss();
        Toast.makeText(updateChecker.context2, "服务器错误！", Toast.LENGTH_SHORT).show();
      }
      break;
    }
    super.handleMessage(msg);
  }
}
