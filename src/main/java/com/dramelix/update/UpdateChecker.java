package com.dramelix.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.dramelix.util.StorageUtils;

public class UpdateChecker extends BaseUpdater {
	ProgressDialog progressDialog;
	UpdateAskDialog updateDialog;
	public int versionCode;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor; 
	private boolean checkingUpdate = false;
	public boolean downloadStarted = false;
	public boolean silentUpdate = false;

	Handler messageHandler = new UpdateMessageHandler(this);

	public Context context2;

	public UpdateChecker(Context context) {
		super(context);
		context2 = context;
		String savedPath = StorageUtils.getUpdateXmlPath(context2, "update.xml");
		downloadHelper = new com.dramelix.download.UpdateChecker(context2,savedPath);
	}

	final void sendMessageWhat(int what) {
		Message msgObj = new Message();
		msgObj.what = what;
		messageHandler.sendMessage(msgObj);
	}

	public void openInstallActivity() {		
		Intent intent = new Intent(context2, NotifactionInstallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context2.startActivity(intent);	  
	}

	
	
	public void startUpdateCheck() {
		new Thread(new SilentCheckRunnable(this)).start();
	}

	public void showCheckingDialog() {
		progressDialog = ProgressDialog.show(context2, "", "正在检查更新，请稍候！");
		progressDialog.setCancelable(true);
		progressDialog.show();
		new Thread(new CheckRunnable(this)).start();
	}

}
