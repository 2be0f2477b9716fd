/*
 * Handles message 1 from UpdateTimerTask on the thread whose Looper it was made on. It moves up to
 * eight names from the updater's pending queue into fetchList. It starts a SyncTask for them on a
 * new thread only when Wi-Fi is connected or connecting.
 */
package com.dramelix.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.util.SyncTask;

import java.util.ArrayList;

class UpdateHandler extends Handler {
	final HeadPicUpdater owner;
	
	UpdateHandler(HeadPicUpdater headPicUpdater) {
		super();
		owner = headPicUpdater;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// take at most eight pending names
			owner.fetchList= new ArrayList<String>();
			int limit = 8;
			if(owner.pendingQueue.size < 8){
				limit = owner.pendingQueue.size;
			}
			for (int i = 0; i < limit; i++) {
				owner.fetchList.add(owner.pendingQueue.peek());
				owner.pendingQueue.pop();
			}
			// fetch only over Wi-Fi
			ConnectivityManager netMng = (ConnectivityManager) DrameLixApp
					.getInstance().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			// Names are popped before this check, so without Wi-Fi they leave the queue unfetched.
			NetworkInfo networkInfo = netMng
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null
					&& networkInfo.isConnectedOrConnecting()
					&& owner.fetchList.size() > 0) {
				startFetch(owner.fetchList);
			}
		}
		}
		super.handleMessage(msg);
	}

	private void startFetch(ArrayList<String> fList) {
		if (fList != null) {
			// Results go to a ResultHandler built around the updater's callback field.
			ResultHandler listener = new ResultHandler(owner.callback);
			SyncTask task = new SyncTask(owner.context, listener, fList);
			new Thread(task).start();
		}
	}
}
