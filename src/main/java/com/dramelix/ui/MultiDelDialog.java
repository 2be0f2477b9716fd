/*
 * Modal progress dialog for a batch run started in either the stranger list or the main list,
 * chosen by the source string. onCreate sets the layout, and initViews starts the batch in that
 * activity with progressHandler. MultiSetBlackHandler moves the bar and the count text. At the end
 * it starts MultiSetBlackFinishThread, which posts to resultHandler so the source activity can
 * refresh. The running flag, cleared by cancel, stops any further progress updates.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.util.FileLogger;

public class MultiDelDialog extends Dialog implements  View.OnClickListener{
	
	ProgressBar		progressBar;
    TextView 		countView;
    private TextView	cancelButton;
    DrameLixApp app;
    String total = null;
    String source = null;
    
    boolean running = false;
    Thread deleteThread;
    
	public MultiDelDialog(Context context, String totalCount, String source) {
		super(context, R.style.mydialog);
		this.total = totalCount;
		app = DrameLixApp.getInstance();
		running = true;
		this.source = source;
	}

	private void initViews(){
		countView = (TextView)findViewById(R.id.down_tv);
		countView.setText("0 / "+total);
		
		progressBar = (ProgressBar)findViewById(R.id.down_pb);
		// total must be a decimal integer string, or parseInt throws NumberFormatException; it is
		// also the bar's maximum.
		progressBar.setMax(Integer.parseInt(total));
		
		cancelButton = (TextView)findViewById(R.id.down_cancel);
		cancelButton.setOnClickListener(this);
		
		if(source.equals("MainStrangerActivity")){
			app.strangerActivity.startBatchBlock(progressHandler);
		}else{
			app.mainActivity.blacklistSelected(progressHandler);
		}
		
		finished = 0;
	}
	
	/**
	 * Cancel path shared by the button and the Back key. It disables app updates, asks the source
	 * activity to clear its selection or leave multi-select at the count reached so far, then
	 * closes the dialog.
	 */
	public void cancelDelete(){
		
		app.disableUpdate();
		if(source.equals("MainStrangerActivity")){
			app.strangerActivity.clearSelection();
		}else if(source.equals("MainActivity")){
			app.mainActivity.exitMultiModeAt(finished);
		}
		
		this.cancel();
	}
	
	/**
	 * Clearing running here makes the progress handler ignore late progress and finish messages.
	 */
	public void cancel(){
		super.cancel();
		running = false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.down_cancel:
			FileLogger.debug("MultiSetBalckDialog","click cancel 2");
			cancelDelete();
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_del_dialog);
        initViews();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		FileLogger.debug("MultiSetBalckDialog","onKeyDown keyCode = " + keyCode + " event = " + event);
		// After cancelDelete the key still goes on to the default Dialog handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK ) && event.getAction() == KeyEvent.ACTION_DOWN) {
			FileLogger.debug("MultiSetBalckDialog","onKeyDown 1 keyCode = " + keyCode + " event = " + event);
			FileLogger.debug("MultiSetBalckDialog","onKeyDown click cancel");
			cancelDelete();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override 
	public void show(){
		super.show();
	}
	/**
	 * Last reported count of processed items, handed to exitMultiModeAt when cancelling from the
	 * main list.
	 */
	public int finished = 0;
	/**
	 * Field initializers run before the constructor body, so both handlers exist before initViews
	 * passes progressHandler on. They bind to the looper of the thread that builds the dialog.
	 */
	private Handler progressHandler = new MultiSetBlackHandler(this);
    Handler resultHandler = new MultiSetBlackResultHandler(this);
    
}
