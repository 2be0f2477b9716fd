/*
 * Starts update checks and holds the state they share. startCheck and startFetch each run a task
 * on a new thread; the task writes resultCode and hasNewVersion, then calls postResult. postResult
 * hands the code to the UpdateManagerHandler created in the constructor. That handler reads these
 * fields, the helper's update info, silentMode and progressDialog to decide what to show.
 */
package com.dramelix.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.dramelix.server.ServerClient;
import com.dramelix.util.StorageUtil;

public class UpdateManager extends UpdateBase {

	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	Handler handler;
	UpdateAskDialog askDialog;
	ProgressDialog progressDialog;
	public int resultCode;
	public Context context2;
	private boolean checking = false;
	public boolean hasNewVersion = false;
	public boolean silentMode = false;

	public UpdateManager(Context context) {
		super(context);
		context2 = context;
		// Handler's no-argument constructor binds to the looper of the thread that creates this
		// manager, so results posted from worker threads are handled on that thread.
		handler = new UpdateManagerHandler(this);
		// The server client reads and writes its update data at the update.xml path under the
		// app's storage.
		helper = new ServerClient(context2,
				StorageUtil.getFilePath(this.context2,
						"update.xml"));

	}

	/**
	 * Posts a bare message carrying only the result code; the handler reads all other data from
	 * this manager's fields.
	 */
	final void postResult(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
    
	public void startInstallActivity() {
		Intent notifyintent = new Intent(context2,
                NotifactionInstallActivity.class);
		notifyintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context2.startActivity(notifyintent);
	}
	public void startCheck() {
		new Thread(new CheckUpdateTask(this)).start();
	}

	public void startFetch() {
		// The progress dialog is created before the fetch thread starts, so handler cases that
		// test progressDialog.isShowing() have a dialog to check; it can be cancelled by the user.
		progressDialog = ProgressDialog.show(context2, "", "");
		progressDialog.setCancelable(true);
		progressDialog.show();
		new Thread(new FetchUpdateTask(this)).start();
	}
}
