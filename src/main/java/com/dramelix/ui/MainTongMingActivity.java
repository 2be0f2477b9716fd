/*
 * Shows the conversation threads for one contact name, passed in the "name" intent extra, and
 * opens a chat when a row is tapped. onCreate registers the activity on the shared app object and
 * returns before building any views when app.checkTelList() is true; otherwise it binds a
 * ThreadListAdapter for that name to the list. onResume repeats that check, marks the screen as
 * foreground and calls refreshList; onPause clears the flag. A long press leads to showPopupMenu,
 * whose four buttons each get a listener bound to the pressed position.
 */
package com.dramelix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;
import com.dramelix.util.LayoutUtil;
import com.umeng.analytics.MobclickAgent;

public class MainTongMingActivity extends Activity implements OnItemClickListener{
	ThreadListAdapter adapter;
    ListView listView;
    public static String sourceAddress;
    
    DrameLixApp app;
    PopupWindow popupWindow;
    private Button backButton;
    /**
     * True only from an onResume that passes the checkTelList check until the next onPause;
     * isForeground reports it.
     */
    private boolean resumed = false;
    private String contactName;
    public TextView titleView;
    public SmsDatabaseHelper dataManager = null;
	public SQLiteDatabase database = null;
	
	/**
	 * Row index handed to setSelection in onCreate, so with the value 1 the list opens with its
	 * second row at the top.
	 */
	int scrollPosition = 1;
    
    /**
     * The adapter null check also covers titleView and backButton, because all three are left null
     * when onCreate returns early; otherwise the title and back listener are set again and the
     * adapter reloads.
     */
    final void refreshList()
    {
        if(adapter != null)
        {
        	
        	titleView.setText(contactName);
        	backButton.setOnClickListener(new TongMingCloseListener(MainTongMingActivity.this));    		
    		if(adapter!=null)
    		{
    			adapter.refresh(true);
    			// The ListView redraws its rows only after this notification, so the reload above
    			// would not show without it.
    			adapter.notifyDataSetChanged();
    		}
        }
        
    }
    
    /**
     * Builds a popup as wide as the screen and as tall as the screen minus the visible top offset,
     * shown at that offset. The menu body is 67% of the width, for example 723 px on a 1080 px
     * screen. The backdrop is black at alpha 51 of 255, about 20%, so the list stays visible
     * behind it.
     */
    @SuppressLint("InflateParams")
	protected void showPopupMenu(final int p)
	{
    	int topHeight = LayoutUtil.getVisibleTop(this);
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tongming_popmenu, null);
		
		view.findViewById(R.id.popmenu_maincontent).getLayoutParams().width = (int)(metrics.widthPixels * 0.67f);		
		TextView title = (TextView)view.findViewById(R.id.popmenu_title);
		Button button = (Button)view.findViewById(R.id.popmenu_item01);
		button.setOnClickListener(new TongMingPickListener(this,p));
		
		button = (Button)view.findViewById(R.id.popmenu_item02);
		button.setOnClickListener(new TongMingCallListener(this,p));
		
		button = (Button)view.findViewById(R.id.popmenu_item03);
		button.setOnClickListener(new TongMingCopyListener(this,p));
		button = (Button)view.findViewById(R.id.popmenu_item04);
		button.setOnClickListener(new TongMingBlockListener(this,p));		
		title.setText(contactName);
		
		popupWindow = new PopupWindow();
		popupWindow.setContentView(view);
		popupWindow.setWidth(metrics.widthPixels);
		popupWindow.setHeight(metrics.heightPixels - topHeight);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
		dw.setAlpha(51);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.chatlist_popmenu_animation);
		popupWindow.showAtLocation(listView, Gravity.NO_GRAVITY, 0, topHeight);
		
		// Only taps on parts of the root view not covered by a clickable child reach this
		// listener, so the menu buttons keep their own handlers.
		view.setOnClickListener(new TongMingDismissListener(this));	
		
	}

	public boolean isForeground() {
		return resumed;
	}

	/**
	 * Has no null check, so it may only be called after onCreate has built the adapter.
	 */
	public void  resetAdapter() {
		adapter.refresh(false);
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		FileLogger.debug("MainStrangerActivity", "onCreate In");
		super.onCreate(savedInstanceState);
		app = DrameLixApp.getInstance();
		// Set before the checkTelList early return, so the app holds this activity even when it
		// builds no views.
		app.tongMingActivity = this;
		// Returning here skips setContentView, leaving listView, adapter, titleView and backButton
		// null for the rest of the lifecycle.
		if(app.checkTelList())
		{
			return;
		}
		setContentView(R.layout.main_stranger_activity);
		
		View mergedChat = findViewById(R.id.main_tongming_mergedchat);
		mergedChat.setVisibility(View.VISIBLE);
		mergedChat.setOnClickListener(new TongMingConfirmListener(this));		
		
		contactName = getIntent().getStringExtra("name");		
        listView = (ListView)findViewById(R.id.main_stranger_list);
        listView.setOnItemClickListener(this);
        
        adapter = new ThreadListAdapter(this, app,contactName);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new TongMingLongClickListener(this));
        listView.setOnItemClickListener(this);
        listView.setSelection(scrollPosition);
        
        this.backButton = (Button)findViewById(R.id.main_stranger_msg_btn_back);
        titleView = (TextView) findViewById(R.id.main_stranger_top_msg_textview);
        titleView.setText(contactName);
        Paint paint = new Paint();        
    	float fontSize =  getResources().getDimension(R.dimen.main_title_font_size);
    	paint.setTextSize(fontSize);
    	
        titleView.setOnClickListener(new TongMingJumpListener(this));     
        FileLogger.debug("MainStrangerActivity", "onCreate Out");
        
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {   
		KpiMgr.submitUrl("AAA");
		MobclickAgent.onEvent(this, "AAA");
		
        // Position indexes getVisibleItems(); any position outside that list is ignored instead of
        // throwing.
        if(position >= 0 && position < adapter.getVisibleItems().size())
        {
	        TelNode node = (TelNode)adapter.getVisibleItems().get(position);
	        // Clears only the in-memory unread count on this node before the chat opens.
	        if(node.unreadCount > 0)
	        {
	        	node.unreadCount = 0;
	        }	
	        app.openChatForNode(this, node);
        }
    }
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		FileLogger.debug("MainStrangerActivity", "onKeyDown keyCode = " + keyCode + " event = " + event);
		boolean isHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			FileLogger.debug("MainStrangerActivity", "onKeyDown 1 keyCode = " + keyCode + " event = " + event);
			// Builds an adapter only when the list exists without one; the activity then finishes
			// in every case and the back press is reported as handled.
			if (adapter == null && listView != null) {
				adapter = new ThreadListAdapter(this, app,contactName);
				listView.setAdapter(adapter);
			}
			finish();
			isHandled = true;
		}
		// Keys other than a back key-down go to the default Activity handling.
		if (!isHandled) {
			isHandled=super.onKeyDown(keyCode, event);
		}
		
		return isHandled;
	}
	@Override
	public void onPause() {
		FileLogger.debug("MainStrangerActivity", "onPause");
		super.onPause();
		MobclickAgent.onPause(this);
		resumed = false;

	}
	@Override
	public void onResume() {
		FileLogger.debug("MainStrangerActivity", "onResume In");
		super.onResume();
		MobclickAgent.onResume(this);
		// On the early exit, resumed stays false and the list is not refreshed.
		if(app.checkTelList())
		{
			return;
		}
		resumed = true;
		refreshList();
		FileLogger.debug("MainStrangerActivity", "onResume Out");
	}
}
