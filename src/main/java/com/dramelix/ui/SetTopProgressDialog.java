/*
 * Shows the progress of a batch operation chosen by the action and origin strings, and starts that
 * operation in the originating activity when the dialog is created. Progress arrives through
 * ProgressHandler, and completion reaches SetTopResultHandler via ProgressFinishThread. The back
 * key calls cancelOperation, which reports the count finished so far to the same activity. active
 * is true from construction until cancel.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.util.FileLogger;

public class SetTopProgressDialog extends Dialog{
	TextView progressText ;
	ProgressBar progressBar;
	String totalCount = null;
	String action = null;
	String origin = null;
	boolean active = false;
	DrameLixApp app;
	private TextView cancelView;
	public int finishedCount = 0; 
	/**
	 * Both handlers are created by field initializers before the constructor body runs, and they
	 * bind to the looper of the thread that constructs the dialog.
	 */
	private Handler progressHandler = new ProgressHandler(this);
	Thread finishThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_del_dialog);
		initViews();
	}
	Handler resultHandler = new SetTopResultHandler(this);
	/**
	 * totalCount must be a decimal integer string, because initViews parses it for the bar
	 * maximum. action and origin must be non-null, because they are compared with equals.
	 */
	public SetTopProgressDialog(Context context,String totalCount,String action,String origin){
		super(context,R.style.mydialog);
		this.totalCount = totalCount;
		app = DrameLixApp.getInstance();
		active = true;
		this.action = action;
		this.origin = origin;
	}
	private void initViews(){
		progressText = (TextView) findViewById(R.id.down_tv);
		progressText.setText("0"+" / "+totalCount);
		progressBar = (ProgressBar) findViewById(R.id.down_pb);
		progressBar.setMax(Integer.parseInt(totalCount));
		cancelView = (TextView)findViewById(R.id.down_cancel);
		// Only MainStrangerActivity with setTop, and MainActivity with setTop or cancleTop, start
		// any work. Any other pair leaves the bar at 0.
		if(origin.equals("MainStrangerActivity")){
			if(action.equals("setTop")){
				app.strangerActivity.startBatchMove(progressHandler);
			}
		}else if(origin.equals("MainActivity")){
			if(action.equals("setTop")){
				app.mainActivity.sendSelected(progressHandler);
			}else if(action.equals("cancleTop")){
				app.mainActivity.shareSelected(progressHandler);
			}
		}
		finishedCount = 0;
	}
	/**
	 * Switches off the matching refresh in the app, tells the origin activity how many items
	 * finished, then cancels the dialog.
	 */
	public void cancelOperation(){
		if(action.equals("setTop")){
			app.disableSpamRefresh();;
		}else if(action.equals("cancleTop")){
			app.disableMainRefresh();
		}
		
		if(origin.equals("MainStrangerActivity")){
			app.strangerActivity.afterMoveOut(finishedCount);
		}else if(origin.equals("MainActivity")){
			app.mainActivity.exitMultiModeAt(finishedCount);
		}
		this.cancel();
	}
	@Override
	public void cancel() {
		super.cancel();
		active = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		FileLogger.debug("MainActivitySetTop","onKeyDown keyCode = "+keyCode+" event = "+event);
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			FileLogger.debug("MainActivitySetTop","onKeyDown 1 keyCode = "+keyCode+" event = "+event);
			FileLogger.debug("MainActivitySetTop","onKeyDown click cancel");
			SetTopProgressDialog.this.cancelOperation();
		}
		return super.onKeyDown(keyCode, event);
	};
	@Override
	public void show() {
		super.show();
	}
}
