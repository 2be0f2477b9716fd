/*
 * Lists a group of conversations taken from app.selectedList and lets the user open one, or enter
 * a multi-select mode to delete, block, pin or move several at once. adapter.editMode picks the
 * mode: a long press turns it on, while the back key, afterDelete and afterMoveOut turn it off.
 * selectedNodes mirrors the rows checked in the adapter, and each startBatch method copies it into
 * batchNodes before passing the copy to the app with a Handler; afterDelete later matches the two
 * lists by groupId, so selectedNodes must stay unchanged until then. onCreate registers the
 * activity on the app, and both onCreate and onResume stop early when app.checkTelList() returns
 * true.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.config.SettingManager;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ThreadAction;
import com.dramelix.util.FileLogger;
import com.dramelix.util.LayoutUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MainStrangerActivity extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

  private DrameLixApp app;

  public StrangerListAdapter adapter;
  public ListView listView;

  private RelativeLayout enterMulModeLayout;
  private RelativeLayout topLayout;
  private LinearLayout multiBottomLayout;

  /**
   * Set true only when onResume gets past its checkTelList check; cleared again in onPause.
   */
  private boolean isResumed = false;

  private Button backButton;
  private Button exitButton;

  /**
   * Row scrolled to in onCreate; 0 shows the list from the top.
   */
  int listPosition = 0;

  /**
   * Nodes checked in edit mode, in the order they were checked; a raw list whose entries are
   * TelNode objects.
   */
  public ArrayList selectedNodes = new ArrayList();
  /**
   * Snapshot of selectedNodes handed to the app by the startBatch methods and read back by index
   * in afterDelete.
   */
  public ArrayList batchNodes = new ArrayList();;
  public DownloadProgressDialog downloadDialog;
  private int selectedIndex;

  public TextView topMsgText;

  public MultiDelDialog multiDelDialog;
  public SetTopProgressDialog setTopDialog;
  public SmsDatabaseHelper dbHelper = null;
  public SQLiteDatabase database = null;

  /**
   * Mirrors adapter.isAllChecked() as of the last updateSelectionText call.
   */
  boolean allSelected = false;

  private TextView delBtn, blacklistBtn, selectAllBtn;
  TextView setTopBtn;
  
  private TextView selectedCountText;

  /**
   * Flips the check on one row and keeps selectedNodes in step with it. Unchecking removes only
   * the first selected node whose groupId matches the row's node; checking appends the row's node.
   * The multi-select bars and counter are then redrawn.
   */
  private void toggleSelection(int position) {
    if (adapter.isChecked(position)) {
      adapter.setChecked(position, false);
      for (int i = 0; i < selectedNodes.size(); i++) {
        if (((TelNode) selectedNodes.get(i)).groupId == ((TelNode) adapter.getList().get(position)).groupId) {
        	selectedNodes.remove(i);
          break;
        }
      }
    } else {
      adapter.setChecked(position, true);
      selectedNodes.add(adapter.getList().get(position));
    }
    refreshMultiBar();
  }

  /**
   * Turns on edit mode with only the long-pressed row checked. editMode is set before
   * updateTopVisibility so the multi-select bars replace the title bar, and all earlier checks and
   * both node lists are cleared first, so no stale selection survives.
   */
  private void enterMultiMode(int position) {
	exitButton.setOnClickListener(new StrangerClearListener(this));
    adapter.editMode = true;
    adapter.setAllChecked(false);
    selectedNodes.clear();
    batchNodes.clear();

    updateTopVisibility();

    adapter.refresh(false);
    // The pressed row is checked after the adapter refresh, and its node becomes the only entry in
    // selectedNodes.
    adapter.setChecked(position, true);
    selectedNodes.add(adapter.getList().get(position));

    updateSelectionText();

    ConversationRowHolder.markRefreshTime();
    adapter.notifyDataSetChanged();
  }

  /**
   * Shows the multi-select bars without consulting editMode, then updates the counter and redraws
   * the list; within this class it is reached only from selection changes.
   */
  private void refreshMultiBar() {
	  topLayout.setVisibility(View.GONE);
	  enterMulModeLayout.setVisibility(View.VISIBLE);
	  multiBottomLayout.setVisibility(View.VISIBLE);
    updateSelectionText();
    ConversationRowHolder.markRefreshTime();
    adapter.notifyDataSetChanged();
  }

  /**
   * Syncs the select-all button label and the action buttons with the current selection. With at
   * least one node, for example 3, the counter reads "已选 3项" and the delete, pin and blacklist
   * buttons turn dark and clickable. With none they turn grey (0xffbcbcbc) and stop taking taps,
   * so none of them can act on an empty selection.
   */
  private void updateSelectionText() {
	  if (adapter.isAllChecked()) {
		  allSelected = true;
		  selectAllBtn.setText("全不选");
		  
	  }
	  else {
		  allSelected = false;
		  selectAllBtn.setText("全选");
	  }
	  int size = selectedNodes.size();
	  if (size > 0) {
		  selectedCountText.setText("已选 " + size + "项");
		  delBtn.setTextColor(0xff525252);
		  setTopBtn.setTextColor(0xff525252);
		  blacklistBtn.setTextColor(0xff525252);
		  delBtn.setClickable(true);
		  setTopBtn.setClickable(true);
		  blacklistBtn.setClickable(true);
	  } else {
		  selectedCountText.setText("已选0项");
		  delBtn.setTextColor(0xffbcbcbc);
		  setTopBtn.setTextColor(0xffbcbcbc);
		  blacklistBtn.setTextColor(0xffbcbcbc);
		  delBtn.setClickable(false);
		  setTopBtn.setClickable(false);
		  blacklistBtn.setClickable(false);
	  }
  }

  /**
   * Switches between the normal title bar and the two multi-select bars according to
   * adapter.editMode.
   */
  final void updateTopVisibility() {
    if (adapter.editMode) {
    	topLayout.setVisibility(View.GONE);
    	enterMulModeLayout.setVisibility(View.VISIBLE);
    	multiBottomLayout.setVisibility(View.VISIBLE);
    } else {
    	topLayout.setVisibility(View.VISIBLE);
    	enterMulModeLayout.setVisibility(View.GONE);
    	multiBottomLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Shows a centred confirm dialog for a batch action. Its panel is 72 percent of the screen
   * width: for example, 1080 px gives 777 px after truncating 777.6. Touches outside do not close
   * it; the cancel and confirm entries each get their own listener holding the dialog.
   */
  protected void showDeleteDialog() {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);

    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.delete_pop, null);
    View popUp = view.findViewById(R.id.popmenu_maincontent);
    popUp.getLayoutParams().width = (int) (dm.widthPixels * 0.72f);

    final Dialog deleteDialog = new Dialog(this, R.style.collection_remark_add_bg);
    deleteDialog.setContentView(view);
    Window dialogWindow  = deleteDialog.getWindow();
    dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    deleteDialog.setCanceledOnTouchOutside(false);
    final TextView cancelText = (TextView) view.findViewById(R.id.delete_remark_cancel);
    final TextView confirmText = (TextView) view.findViewById(R.id.delete_remark_confirm);
    View.OnClickListener listener = new DismissDialogListener3(this, deleteDialog);
    cancelText.setOnClickListener(listener);
    confirmText.setOnClickListener(new StrangerBatchConfirmListener(this, deleteDialog));
    deleteDialog.show();
  }

  /**
   * Runs after a batch move: leaves edit mode, empties the selection, restores the title bar,
   * refreshes the list and shows a short hint toast.
   */
  public void afterMoveOut(int size) {
    adapter.editMode = false;
    for (int i = selectedNodes.size() - 1; i >= 0; i--) {
      selectedNodes.remove(i);
    }
    updateTopVisibility();
    // 缺省状态
    updateTopBar();

    adapter.refresh(false);
    adapter.notifyDataSetChanged();

    Toast.makeText(this, R.string.main_strangers_move_hint_text, Toast.LENGTH_SHORT).show();
  }

  /**
   * Copies the selection into batchNodes so the app deletes from a fixed snapshot, passing along
   * the caller's Handler; afterDelete depends on this copy.
   */
  public void startBatchDelete(Handler handler) {
    batchNodes.clear();
    for (Object node : selectedNodes) {
      batchNodes.add(node);
    }
    app.deleteThreads(batchNodes, handler);
    this.selectedIndex = -1;
  }
  
  /**
   * Pins one conversation. It adds a msglist row for the node's thread and number unless one
   * already exists, then stamps the thread's operation time with SetMoveToTop; the stamp is
   * written even when the row was already there.
   */
  public void setTopTel(TelNode node) {
	    KpiMgr.submitUrl("b30");
	    dbHelper = SmsDatabaseHelper.getInstance(this);
	    database = dbHelper.getReadableDatabase();
	    
	    com.umeng.analytics.MobclickAgent.onEvent(this,"b30");
	    String sql = "select * from msglist where threadid=? and tel=?";
	    Cursor c =  database.rawQuery(sql,new String[]{""+node.groupId,""+node.address});
	    
	    // A count of 0 means this thread and number pair is not in msglist yet; an insert that
	    // returns -1 is only logged.
	    if(c.getCount() == 0){
	    	ContentValues btitems = new ContentValues();
			btitems.put("threadid", node.groupId);
			btitems.put("tel", node.address);
			btitems.put("actiontime", System.currentTimeMillis());
			long ret = database.insert("msglist", null, btitems);
			if (ret == -1) {
			    FileLogger.debug("MainStrangerActivity", "mainactivity insert top val error!");
			  }
	    }
	    
	    dbHelper.setThreadOperationTime(node.groupId, System.currentTimeMillis(),ThreadAction.SetMoveToTop);
	    c.close();
	  }  

  /**
   * Rebuilds selectedNodes from scratch with one entry per list row, in list order, and marks
   * every row checked in the adapter.
   */
  public void selectAll() {
    for (int i = selectedNodes.size() - 1; i >= 0; i--) {
      selectedNodes.remove(i);
    }
    adapter.setAllChecked(true);
    for (int i = 0; i < adapter.getList().size(); i++) {
      selectedNodes.add(adapter.getList().get(i));
    }
    refreshMultiBar();
  }

  /**
   * Deletes the selected conversations in the database and resets the matching nodes in memory.
   * 
   * @param size : the number of conversations to delete
   */
  public void afterDelete(int size) {
    FileLogger.debug("MainStrangerActivity", "afterDelAction begin");
    dbHelper = SmsDatabaseHelper.getInstance(this);
    adapter.editMode = false;
    try {
      database = dbHelper.getReadableDatabase();
      
      // size must not exceed batchNodes.size(), since batchNodes is read by index. Each batch node
      // is matched against the selected nodes by groupId. For each match, the msglist row is
      // deleted only when the app reports a pending item for that thread. Then the first node in
      // app.telList with the same address (compared null-safely) has its message, time, attachment
      // and pending counters set to 0.
      for (int i = 0; i < size; i++) {
          for (int j = 0; j < selectedNodes.size(); j++) {
              if(((TelNode) selectedNodes.get(j)).groupId == ((TelNode) batchNodes.get(i)).groupId){
                  TelNode node = (TelNode) selectedNodes.get(j);
                  if (app.hasTodoForThread(node)) {
                    database.execSQL("delete from msglist where threadid=? and tel=?", new Object[]{node.groupId, node.address});
                  }
                 
                  for(int k=0;k<app.telList.size();k++){
                      TelNode inlistNode = (TelNode) app.telList.get(k);
                      if(android.text.TextUtils.equals(inlistNode.address, node.address)){            
                    	  inlistNode.msgCount = 0;  
                    	  inlistNode.lastTime = 0;
                    	  inlistNode.attachCount = 0;  
                    	  inlistNode.setPendingCount(0);
                    	  break;
                      }
                  }
              }
          }     
      }
     
      database.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }

    // Runs whether or not the database work threw: the selection is emptied and the screen returns
    // to normal mode.
    for (int i = selectedNodes.size() - 1; i >= 0; i--) {
      selectedNodes.remove(i);
    }
    ConversationRowHolder.markRefreshTime();
    adapter.editMode = false;
    updateTopVisibility();
    updateTopBar();
    adapter.refresh(false);
    adapter.notifyDataSetChanged();

    FileLogger.debug("MainStrangerActivity", "afterDelAction end");
  }

  /**
   * Same snapshot step as startBatchDelete, but the app blocks the copied threads asynchronously.
   */
  public void startBatchBlock(Handler handler) {
    batchNodes.clear();
    for (Object node : selectedNodes) {
      batchNodes.add(node);
    }
    app.blockThreadsAsync(batchNodes, handler);
    this.selectedIndex = -1;
  }

  /**
   * Unchecks every row and empties selectedNodes while staying in edit mode, so the multi-select
   * bars stay shown.
   */
  public void clearSelection() {

    adapter.setAllChecked(false);
    for (int i = selectedNodes.size() - 1; i >= 0; i--) {
      selectedNodes.remove(i);
    }
    refreshMultiBar();
  }

  /**
   * Same snapshot step, then hands the copy to the app's move-by-type call with this class's name
   * as a string argument; selectedIndex is left unchanged.
   */
  public void startBatchMove(Handler handler) {
    batchNodes.clear();
    for (Object node : selectedNodes) {
      batchNodes.add(node);
    }
    app.deleteThreadsByType(batchNodes, handler, "MainStrangerActivity");
  }

  /**
   * Restores the title text and a back button that closes the activity, then refreshes the adapter
   * with true. Does nothing while adapter is null, as it is after an early return in onCreate.
   */
  public void updateTopBar() {

    if (adapter != null) {
    	topMsgText.setText(R.string.main_activity_stange_group);
        backButton.setOnClickListener(new CloseActivityListener(this));
     
      if (adapter != null) {

        adapter.refresh(true);
        adapter.notifyDataSetChanged();      
      }
    }
  }
  /**
   * Returns the top edge of the window's visible frame, which is the height of any system bar
   * above it; for example, a rect.top of 72 returns 72.
   */
  public int getWindowTop() {
	    int top = 0;
	    Rect rect = new Rect();
	      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

	      top += rect.top;

	    return top;
	  }

  /**
   * Registers with the app, then either stops early or builds the adapter over app.selectedList
   * and wires up the list, the edit-mode buttons and the title.
   */
  @Override
  public void onCreate(Bundle icicle) {

    FileLogger.debug("MainStrangerActivity", "onCreate In");
    super.onCreate(icicle);

    setContentView(R.layout.main_stranger_activity);
    LayoutUtil.applyTranslucentStatus(this);
    listView = (ListView) findViewById(R.id.main_stranger_list);

    app = DrameLixApp.getInstance();
    // Set before the early return, so the app refers to this activity even when the list is never
    // built.
    app.strangerActivity = this;

    // When this returns true, the adapter and every view field except listView stay null;
    // updateTopBar skips its work in that case, and onKeyDown builds an adapter on demand.
    if (app.checkTelList()) {
      return;
    }

    adapter = new StrangerListAdapter(this, app);
    adapter.items = app.selectedList;

    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
    listView.setAdapter(adapter);

    topLayout = (RelativeLayout) findViewById(R.id.main_stranger_top_relativelayout);
    enterMulModeLayout = (RelativeLayout) findViewById(R.id.main_stranger_enter_mulmode_select);
  	multiBottomLayout = (LinearLayout)findViewById(R.id.main_strange_multi_mode_bottom_layout);
  	delBtn = (TextView)findViewById(R.id.main_strange_multi_del_btn);
  	setTopBtn = (TextView)findViewById(R.id.main_strange_multi_set_top_btn);
  	selectAllBtn = (TextView) findViewById(R.id.main_stranger_mulNode_Select);
  	blacklistBtn = (TextView) findViewById(R.id.main_strange_multi_set_blacklist_btn);
    selectedCountText = (TextView) findViewById(R.id.main_stranger_mulNode_select_num);
    selectAllBtn.setOnClickListener(new StrangerToggleListener(this));
    blacklistBtn.setOnClickListener(new StrangerDeleteListener(this));
    delBtn.setOnClickListener(new StrangerEditListener(this));
    setTopBtn.setOnClickListener(new StrangerSetTopListener(this));
	  
    listView.setSelection(listPosition);
    listView.setOnScrollListener(new StrangerScrollListener(this));
    
    exitButton = (Button) findViewById(R.id.main_stranger_mulNode_exit);
    
    backButton = (Button) findViewById(R.id.main_stranger_msg_btn_back);
    
    topMsgText = (TextView) findViewById(R.id.main_stranger_top_msg_textview);    
    Paint paint = new Paint();
    paint.setTextSize(getResources().getDimension(R.dimen.main_title_font_size));  
    topMsgText.setOnClickListener(new StrangerJumpListener(this));
    
    // Stores the current time as the service group's operation time each time the screen is
    // created.
    SettingManager.getInstanceWithContext(MainStrangerActivity.this).setServiceGroupOpsTime(System.currentTimeMillis());

    FileLogger.debug("MainStrangerActivity", "onCreate Out");
  }

  /**
   * In edit mode a tap toggles the row and relabels the pin button; in normal mode it clears the
   * node's unread count and opens its chat.
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {

    FileLogger.debug("FragmentComplexList", "Item clicked: " + id);
    if (adapter.editMode) {

      int size = adapter.getList().size();
      if (position >= 0 && position < size) {
        toggleSelection(position);
      }
      if (selectedNodes.size() > 0) {
    	Iterator it = selectedNodes.iterator();
    	// offer "cancel top" only when every selected node is pinned or blocked
    	boolean allTop = true;
    	while(it.hasNext()){
    		
    		TelNode node = (TelNode) it.next();
    		if(!(TelNode.isPinned(node) || node.isMarked(node))){
    			allTop = false;
    			break;
    		}
    	}
    	
    	// The button switches to its unpin label only in this case; an empty selection always
    	// shows the pin label.
    	if(allTop){
    		setTopBtn.setText("取消置顶");
    	} else {
    		setTopBtn.setText("置顶");
    	}
      } else {
    	  setTopBtn.setText("置顶");
      }
    } else {
      if (position >= 0 && position <= adapter.getList().size()) {
        KpiMgr.submitUrl("b32");
        com.umeng.analytics.MobclickAgent.onEvent(this, "b32");
        
        TelNode node = (TelNode) adapter.getList().get(position);
        
        if(node.unreadCount>0){
            node.unreadCount=0;
         }
        
        app.openChatForNode(MainStrangerActivity.this, node);
      }
    }
  }

  /**
   * A long press outside edit mode starts it with that row selected and resets the pin label.
   * Returning true consumes the press so no item click follows; in edit mode the press is consumed
   * and ignored.
   */
  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    if (!adapter.editMode) {
      enterMultiMode(position);
      setTopBtn.setText("置顶");
    }
    return true;
  }

  /**
   * On a back key-down in edit mode, the screen leaves edit mode and clears the selection instead
   * of closing; outside edit mode it finishes. An adapter is created here when onCreate stopped
   * early, so the editMode check never reads a null adapter. A back key-down returns true; all
   * other events, including back key-up, go to the superclass.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    boolean ret = true;

    FileLogger.debug("MainStrangerActivity", "onKeyDown keyCode = " + keyCode + " event = " + event);
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      FileLogger.debug("MainStrangerActivity", "onKeyDown 1 keyCode = " + keyCode + " event = " + event);
      if (adapter == null) {
        adapter = new StrangerListAdapter(this, app);
        listView.setAdapter(adapter);
      }
      if (adapter.editMode) {
        adapter.editMode = false;
        for (int i = selectedNodes.size() - 1; i >= 0; i--) {
          selectedNodes.remove(i);
        }
        updateTopVisibility();
        // 缺省状态
        updateTopBar();

        adapter.refresh(false);
        adapter.notifyDataSetChanged();
      } else {
        finish();
      }
    } else {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }

  /**
   * Pairs the analytics pause with the resume call in onResume and clears isResumed.
   */
  @Override
  public void onPause() {
    FileLogger.debug("MainStrangerActivity", "onPause");

    super.onPause();
    com.umeng.analytics.MobclickAgent.onPause(this);
    isResumed = false;
  }

  /**
   * Repeats the checkTelList check from onCreate; when it returns true, nothing is refreshed and
   * isResumed stays false. Otherwise the title bar and list are refreshed on every resume.
   */
  @Override
  public void onResume() {

    FileLogger.debug("MainStrangerActivity", "onResume In");
    super.onResume();
    com.umeng.analytics.MobclickAgent.onResume(this);
    if (app.checkTelList()) {
      return;
    }
    isResumed = true;
    updateTopBar();

    FileLogger.debug("MainStrangerActivity", "onResume Out");
  }

}
