/*
 * Shows one recipient's name, number, number type with location, avatar, remark and recent call
 * logs, and lets the user edit the remark and the often-contacted entry. onCreate takes the node
 * from either the contact adapter or the call-log screen's adapter, fills the views and attaches
 * the listener classes, each built with this activity. onResume reloads the call logs and redraws
 * the switch and the more row from the loaded data. deleteOftenPerson and addOftenPerson edit the
 * oftenperson table. showRemarkDialog opens a short text input and raises the keyboard after a
 * delay.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.hmt.HmtAdapter;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SysUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows details for the node picked in a create screen. The node is found by
 * app.createActivity.selectedCount in the list of the tab that app.createActivity.pendingIndex names.
 */
public class CreateContactDetailActivity extends Activity implements AdapterView.OnItemClickListener{
    
	//Don't be null
    public Context context = null;
    /**
     * Never changed here, so the call-log list is always positioned at row 0 in onCreate.
     */
    private int scrollPos = 0;
    public int unusedIndex = 0;
    
    
    /**
     * Set again from the shared SmsDatabaseHelper instance each time deleteOftenPerson or
     * addOftenPerson runs.
     */
    private com.dramelix.os.SmsDatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	
	public ArrayList items = new ArrayList();
    
    private TextView nameText;
    private TextView telText;
    private TextView telTypeText;
    private TextView moreBtn;
    private TextView hintText;
    public CallLogAdapter adapter;
    private ListView callLogList;
    Button oftenBtn;
	
	private LinearLayout moreLayout;
    private RelativeLayout oftenArea;
	private DrameLixApp app;
	
	private RelativeLayout remarksLayout;
	
	public ImageView avatar;
	
	public Resources resources;

	private String remark = null;

	/**
	 * Created on first use by showRemarkDialog as a daemon timer, so it does not keep the process
	 * alive.
	 */
	private Timer keyboardTimer = null;
	
	/**
	 * Set once in onCreate and read by onResume and by both oftenperson queries.
	 */
	TelNode currentNode;
	 
	TextView remarkText;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        FileLogger.debug("CreMsgSelPerContactDetailActivity", "onCreate begin");
        // Reports event AA8 to both the KPI manager and the analytics agent before the layout is
        // built.
        KpiMgr.getInstance().submitUrl("AA8");
        MobclickAgent.onEvent(this, "AA8");
        
        super.onCreate(savedInstanceState);
        app=DrameLixApp.getInstance();
        
        resources = this.getBaseContext().getResources();
        setContentView(R.layout.create_contact_detail);

        callLogList = (ListView) findViewById(R.id.cre_msg_sel_per_contact_detail_calllog_list);
        moreLayout = (LinearLayout) findViewById(R.id.cre_msg_sel_per_contact_detail_RelativeLayout3);
        context = this;
        
        remarkText = (TextView)findViewById(R.id.cre_msg_sel_per_contact_detail_remarks_text);
        
    	   oftenArea = (RelativeLayout)findViewById(R.id.cre_msg_sel_per_contact_detail_often_area_layout);
           remarksLayout = (RelativeLayout)findViewById(R.id.cre_msg_sel_per_contact_detail_remarks_layout);
           remarksLayout.setOnClickListener(new ContactDetailClickListener(this));
        
        // Calling finish inside onCreate means onResume, which reads currentNode and adapter, is
        // not reached for this instance.
        if (app.checkTelList()){
            finish();
            
            return;
        }
        
        // pendingIndex must be 0 or 1. Otherwise currentNode stays null and the isContact call below
        // throws.
        if(app.createActivity.pendingIndex == 0){
        	currentNode = (TelNode) app.createActivity.contactAdapter.getDisplayList().get(app.createActivity.selectedCount);
        }else if(app.createActivity.pendingIndex == 1){
        	currentNode = (TelNode) app.createCallLogActivity.adapter.getDisplayList().get(app.createActivity.selectedCount);
        }
        
        // Only contacts show the remark row and the often switch; other numbers hide both.
        if(currentNode.isContact()){
        	
        	remarksLayout.setVisibility(View.VISIBLE);
        	oftenArea.setVisibility(View.VISIBLE);
        	
        }else{
        	remarksLayout.setVisibility(View.GONE);
        	oftenArea.setVisibility(View.GONE);
        }
        
        remark = SmsDatabaseHelper.getInstance(this).getRemarks(currentNode.address);
        remarkText.setText(remark);
     
        nameText = (TextView) findViewById(R.id.cre_msg_sel_per_contact_detail_contact_name);
        nameText.setText(currentNode.name);
        hintText = (TextView) findViewById(R.id.cre_msg_sel_per_contact_detail_set_hint);
        // The type label comes from status and detail. The location is appended after " - " only
        // when the lookup returns non-null, so a number with no known location shows the label
        // alone.
        String telType = SysUtils.getPhoneTypeLabel(currentNode.status, currentNode.detail);
        String location = HmtAdapter.getInstance().getTelLocation(currentNode.address);
        
        telTypeText = (TextView) findViewById(R.id.cre_msg_sel_per_contact_detail_tel_type);
        if(location!=null)
        	telTypeText.setText(telType+" - "+location);
        else 
        	telTypeText.setText(telType);
        telText = (TextView) findViewById(R.id.cre_msg_sel_per_contact_detail_contact_tel);
        telText.setText(currentNode.address);
        
        // Mode 0 adapter for this node. Its rows are not loaded here but in onResume through
        // loadCallLogs.
        adapter = new CallLogAdapter(this, app, 0, currentNode);
        avatar = (ImageView)findViewById(R.id.cre_msg_sel_per_contact_detail_imageview);
        // Valid nodes get their own avatar and all others get the generic person image. Both calls
        // are skipped when the layout has no image view.
        if(currentNode.isValid() && avatar!=null){
        	AvatarLoader.getInstance().showAvatar(currentNode, avatar);
        }else if(avatar!=null){
        	AvatarLoader.getInstance().showPersonAvatar(avatar);
        }

        findViewById(R.id.cre_msg_sel_per_contact_detail_back_btn).setOnClickListener(new CloseClickListener(this));
        oftenBtn = (Button)findViewById(R.id.cre_msg_sel_per_contact_detail_often_btn);
        
        // The switch image changes only for extra.type 0 or 1. A missing extra or any other state
        // keeps the layout default.
        if(currentNode.extra!=null&&currentNode.extra.type==0 ){
	          oftenBtn.setBackgroundResource(R.drawable.switch_off);
	    }else if(currentNode.extra!=null&&currentNode.extra.type==1 ){
	       	  oftenBtn.setBackgroundResource(R.drawable.switch_on);
        }
        oftenArea.setOnClickListener(new ContactBlockSwitchClickListener(this));
        oftenBtn.setOnClickListener(new ContactBlockSwitchAltClickListener(this));

        moreBtn = (TextView) findViewById(R.id.cre_msg_sel_per_contact_detail_calllog_more_btn);
        moreBtn.setOnClickListener(new OpenCallLogDetailClickListener(this));

        callLogList.setOnItemClickListener(this);
        callLogList.setAdapter(adapter);
        callLogList.setSelection(scrollPos);
        
        FileLogger.debug("CreMsgSelPerContactDetailActivity", "onCreate end");
    }
    
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back-key branch is empty, so back falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onItemClick(AdapterView parent, View v, int position, long id){
    	
    }

    @Override
    public void onPause() {
        FileLogger.debug("CreMsgSelPerContactDetailActivity","onPause");
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any keyboard task that showRemarkDialog left pending.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        FileLogger.debug("CreMsgSelPerContactDetailActivity", "onResume");
        super.onResume();
        MobclickAgent.onResume(context);
        // Rows are reloaded on every return to the screen, so both the list and hasMoreRecords are
        // current before the more row is chosen below.
        adapter.loadCallLogs();
        
        // Non-contacts get the disabled switch image and a grey hint on every resume, replacing
        // the image set in onCreate. Contacts repeat the type 0/1 choice with a darker hint.
        if(!currentNode.isContact()){
        	oftenBtn.setBackgroundResource(R.drawable.switch_disable);
        	hintText.setTextColor(Color.parseColor("#BDBDBD"));
        }else{
        	hintText.setTextColor(Color.parseColor("#46474C"));
        	if(currentNode.extra!=null&&currentNode.extra.type==0){
                oftenBtn.setBackgroundResource(R.drawable.switch_off);
        	}else if(currentNode.extra!=null&&currentNode.extra.type==1){
        		oftenBtn.setBackgroundResource(R.drawable.switch_on);
        	}
        }
        adapter.notifyDataSetChanged();

        // The more row shows an enabled link while hasMoreRecords is true, shows blank and
        // disabled for 1 or 2 rows, and is hidden otherwise. For example, 2 rows with no more
        // gives a blank row, and 0 rows hides it.
        int count = adapter.items.size();
        if (adapter.hasMoreRecords) {
            moreBtn.setText("查看更多");
            moreBtn.setEnabled(true);
            moreLayout.setVisibility(View.VISIBLE);
        }
        else if (count > 0 && count <= 2) {
            moreBtn.setText("");
            moreBtn.setEnabled(false);
            moreLayout.setVisibility(View.VISIBLE);
        }
        else {
            moreLayout.setVisibility(View.GONE);
        }
    }
          
    /**
     * Deletes rows whose contactid equals currentNode.type and whose name and tel end with the
     * node's name and address, because only a leading % is added. For example, address 555 also
     * matches a stored tel of 1555. SQL errors are printed and not rethrown.
     */
    final void deleteOftenPerson() {
		try {
		
			// 打开数据库操作工具类
			dbHelper = SmsDatabaseHelper.getInstance(context);
			db = dbHelper.getReadableDatabase();
			// 删除操作（带参数语句）
			db.execSQL(
			"delete from oftenperson where contactid = ? and name like ? and tel like ?",
			// 条件参数
					new Object[] { currentNode.type, "%" + currentNode.name,
							"%" + currentNode.address
					});
	
		} catch (SQLException e) {
			e.printStackTrace();
		}
    } 
	/**
	 * Opens a dialog prefilled with the current remark, with the cursor at its end and input
	 * capped at 8 characters; a touch outside does not dismiss it. The cancel view gets a dismiss
	 * listener, and the confirm view gets a save listener that receives the edit field and the
	 * dialog.
	 */
	final void showRemarkDialog() {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View textView = factory.inflate(R.layout.collection_remark_add, null);
		Dialog dialog = new Dialog(this, R.style.collection_remark_add_bg);
		dialog.setContentView(textView);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		dialog.setCanceledOnTouchOutside(false);

		final EditText delText = (EditText) textView
				.findViewById(R.id.collection_remark_add_content);
		TextView delCancel = (TextView) textView
				.findViewById(R.id.collection_remark_add_cancel);
		TextView otherCancel = (TextView) textView
				.findViewById(R.id.collection_remark_add_del_confirm);

		delText.setText(remarkText.getText().toString());
		InputFilter[] filters = { new InputFilter.LengthFilter(8) };
		delText.setFilters(filters);
		delText.setSelection(remarkText.getText().toString().length());
		delText.setOnFocusChangeListener(new RemarkFocusChangeListener(this,
				delText));
		delText.addTextChangedListener(new RemarkTextWatcher(this, delText));
		delCancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
		otherCancel.setOnClickListener(new SaveRemarkClickListener(this,
						delText, dialog));

		dialog.show();
		// The keyboard task runs 500 ms after the dialog is shown. Repeated opens reuse the same
		// timer, so each one queues another task on it.
		TimerTask task = new ShowKeyboardTask(this, dialog);
		if (keyboardTimer == null) {
			keyboardTimer = new Timer(true);
		}
		// 设置定时执行器
		keyboardTimer.schedule(task, 500);

	}
   
 	/**
 	 * Looks for an existing row with the same suffix match that deleteOftenPerson uses, and
 	 * inserts only when none is found. Repeated calls therefore leave one matching row. data01 and
 	 * data02 get 0 and an empty string, and SQL errors are printed and not rethrown.
 	 */
 	public void addOftenPerson() {
		try {
		
			// 打开数据库操作工具类
			dbHelper =SmsDatabaseHelper.getInstance(context);
			db = dbHelper.getReadableDatabase();
			// 查询是否重复添加
			Cursor c = db.rawQuery(
					"select * from oftenperson where contactid = ? and name like ? and tel like ?",
					new String[] {"" + currentNode.type, "%" + currentNode.name,
							"%" + currentNode.address
					});
	
			if (c.getCount() == 0) {
			ContentValues cv = new ContentValues();
			cv.put("contactid", currentNode.type);
			cv.put("mtype", currentNode.status);
			cv.put("name", currentNode.name);
			cv.put("tel", currentNode.address);
			cv.put("data01", 0);
			cv.put("data02", "");
	
				db.insert("oftenperson", null, cv);
			}
	
			c.close();
	
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }	
}
