/*
 * Shows the call-log list for one TelNode, which is passed as a parcelable intent extra, through a
 * mode 1 CallLogAdapter. onCreate loads the logs and binds the list. onResume loads them again and
 * refreshes the adapter, so the list is reread each time the screen comes back.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.util.FileLogger;

public class CreateContactDetailCallLogActivity extends Activity{

    //Don't be null
    public Context context = null;
    private int scrollPos = 0;
    public int unusedIndex = 0;

    public CallLogAdapter adapter;
    private ListView listView;
    private TelNode node;

private DrameLixApp app;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	FileLogger.debug("CreMsgSelPerCallLogDetailActivity", "onCreate in");
    	super.onCreate(savedInstanceState);
    	app=DrameLixApp.getInstance();

        setContentView(R.layout.create_call_log_detail);

        listView = (ListView) findViewById(R.id.cre_msg_sel_per_call_log_detail_list);
        context = this;
        // The node read from the intent is this screen's only input and is handed straight to the
        // adapter.
        node = (TelNode)(getIntent().getParcelableExtra("com.dramelix.ui.par"));
        adapter = new CallLogAdapter(this, app, 1, node);


        findViewById(R.id.cre_msg_sel_per_call_log_detail_back_btn).setOnClickListener(new CloseDetailClickListener(this));
        // onResume runs right after onCreate and calls loadCallLogs again, so the first display
        // loads twice.
        adapter.loadCallLogs();

        listView.setAdapter(adapter);
        // scrollPos is never changed here, so the list always opens at its first row.
        listView.setSelection(scrollPos);
        	FileLogger.debug("CreMsgSelPerCallLogDetailActivity", "onCreate out");
    }

   
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
    	FileLogger.debug("CreMsgSelPerCallLogDetailActivity","onPause");
        super.onPause();      
       
    }

    @Override
    public void onResume() {
    	FileLogger.debug("CreMsgSelPerCallLogDetailActivity", "onResume in");
        super.onResume();
        adapter.loadCallLogs();
        adapter.notifyDataSetChanged();
        	FileLogger.debug("CreMsgSelPerCallLogDetailActivity", "onResume out");
    }
}
