/*
 * Lists collected entries, with a normal mode and a multi-select delete mode. The activity
 * registers itself on the app singleton as collectionListActivity and clears that on destroy. The
 * adapter reloads on create and on every resume, so changes made in the view or add screens show
 * on return. In edit mode, adapter.selectedMap maps each row position to a checked flag.
 * enterEditMode builds the map, and onItemClick and toggleSelectAll keep the select-all label and
 * the delete count in step with it. Outside edit mode a tap opens the entry in
 * CollectionEditActivity, and showItemMenu shows a per-row action popup for the row held in
 * position.
 */
package com.dramelix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.ui.CollectionListActivityAdapter.CollectionData;
import com.dramelix.util.FileLogger;
import com.dramelix.util.LayoutUtil;
import com.dramelix.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CollectionListActivity extends FragmentActivity implements AdapterView.OnItemClickListener{

	private ImageView addButton;
	public CollectionListActivityAdapter adapter;
	private ListView listView;
	private int scrollPosition = 0;
    private Button selectAllButton; 
    private RelativeLayout bottomBar;
    private TextView cancelButton;
    private TextView deleteButton;
    public int selectionIndex = 0;
    
	DrameLixApp app;
	TextView hintText;
	ImageView hintImage;
	
	
	@Override
	public void onCreate(Bundle icicle) {
		FileLogger.debug("CollectionActivity", "onCreate in");
		super.onCreate(icicle);
		app = DrameLixApp.getInstance();
		setContentView(R.layout.collection_list_activity);
		
		addButton =(ImageView) findViewById(R.id.collection_msg_btn_add);
		listView = (ListView) findViewById(R.id.collection_msg_list);
		hintText = (TextView) findViewById(R.id.collection_hint_text);
		hintImage = (ImageView) findViewById(R.id.collection_hint_image);
		selectAllButton = (Button) findViewById(R.id.collection_msg_btn_select);
		bottomBar = (RelativeLayout) findViewById(R.id.collection_del_bottom_layout);
		cancelButton = (TextView) findViewById(R.id.collection_del_cancel_btn);
		deleteButton = (TextView) findViewById(R.id.collection_del_btn);

		// The singleton keeps a reference to the live list screen. onDestroy releases it.
		app.collectionListActivity = this;
		adapter = new CollectionListActivityAdapter(this, app);

		// Delete starts disabled and dimmed. It is enabled only while at least one row is checked.
		deleteButton.setClickable(false);
		deleteButton.setTextColor(0x80818284); 

		findViewById(R.id.collection_msg_btn_back).setOnClickListener(new FinishListActivityListener(this));
		addButton.setOnClickListener(new RefreshListListener(this));
		selectAllButton.setOnClickListener(new ToggleSelectAllListener(this));
		cancelButton.setOnClickListener(new ExitEditModeListener(this));
		deleteButton.setOnClickListener(new DeleteCheckedListener(this));
		
		// Loaded here for the first layout and again in every onResume.
		adapter.loadData();
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(new ListContextMenuListener(this));
		listView.setSelection(scrollPosition);
		FileLogger.debug("CollectionActivity", "onCreate out");
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(adapter.editMode){
			// Unboxes the stored flag, so every position must already have an entry, which
			// enterEditMode guarantees. The count loop below assumes the keys are exactly 0 to
			// size-1.
			adapter.selectedMap.put(position, !adapter.selectedMap.get(position));
			int selectedCount = 0;
			for(int i = 0; i < adapter.selectedMap.size(); i++){
				if(adapter.selectedMap.get(i)){
					selectedCount ++;
				}
			}
			// Example with 3 rows: all 3 checked makes the label the deselect-all text. 0 checked
			// disables Delete. 2 checked shows a count of 2 in red.
			if(selectedCount == adapter.selectedMap.size()){
				selectAllButton.setText("全不选");
			}else{
				selectAllButton.setText("全选");				
			}
			if(selectedCount == 0){
				deleteButton.setText("删除");
				deleteButton.setClickable(false);
				deleteButton.setTextColor(0x80818284); 
			}else{
				deleteButton.setText("删除 (" + selectedCount + ")");
				deleteButton.setClickable(true);
				deleteButton.setTextColor(Color.parseColor("#ff0000"));
			}
			adapter.notifyDataSetChanged();
		}else{
			// Taps are ignored while the row popup is showing, so a tap that dismisses the popup
			// does not also open an entry.
			if(popupMenu == null || (!popupMenu.isShowing())){
				CollectionData data = adapter.items.get(position);
				Intent i = new Intent(this, CollectionEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("com.dramelix.ui.collection.data", data);
				i.putExtras(bundle);

				startActivity(i);
			}
		}
	}
	
	PopupWindow popupMenu;
	/**
	 * The row the popup menu acts on. showItemMenu reads the entry at this index, so it must be
	 * set first.
	 */
	int position;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		FileLogger.debug("CollectionActivity", "onPause");
		super.onPause();
		// Umeng analytics session tracking is paired with onResume, using the registered activity.
		MobclickAgent.onPause(app.collectionListActivity);
	}
	
	@Override
	public void onResume(){
		FileLogger.debug("CollectionActivity", "onResume in");
		super.onResume();

		MobclickAgent.onResume(app.collectionListActivity);
		
		adapter.loadData();

		// The empty-state hint shows only when the reloaded list has no rows.
		if (adapter.getCount()<=0){
			hintText.setVisibility(View.VISIBLE);
			hintImage.setVisibility(View.VISIBLE);
		}else{
			hintText.setVisibility(View.GONE);
			hintImage.setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();
		FileLogger.debug("CollectionActivity", "onResume out");
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so a newer instance that has already
		// registered is not wiped.
		if (app.collectionListActivity == this) {
			app.collectionListActivity = null;
		}
		super.onDestroy();
	}
	@SuppressWarnings("deprecation")
	void showItemMenu(){
		// The popup covers the full width from the visible top down to the bottom of the screen,
		// with a translucent dim background. Its inner panel is 67% of the screen width, for
		// example 1080 px gives 723 after truncation.
		int top = LayoutUtil.getVisibleTop(this);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		
		popupMenu = new PopupWindow(this);
		View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.collection_list_popmenu,null);
		
		View inner = view.findViewById(R.id.collection_list_popmenu_maincontent);
		int width = (int) (dm.widthPixels *0.67);
		inner.getLayoutParams().width = width;

		Button repost = (Button) view.findViewById(R.id.collection_list_popmenu_repost);
		Button reply = (Button) view.findViewById(R.id.collection_list_popmenu_reply);
		Button delItem = (Button) view.findViewById(R.id.collection_list_popmenu_delete);
		Button delMulti = (Button) view.findViewById(R.id.collection_list_popmenu_deletes);
		View replyDivider = view.findViewById(R.id.collection_list_popmenu_reply_divider);
		
		CollectionData collectionData = adapter.items.get(position);
		// Own notes (threadId 0) get no reply button and no divider above it.
		if(collectionData.threadId == 0){
			reply.setVisibility(View.GONE);
			replyDivider.setVisibility(View.GONE);
		}
		
		
		popupMenu.setContentView(view);// 设置内容
		popupMenu.setWidth(dm.widthPixels);// 设置宽
		popupMenu.setHeight(dm.heightPixels - top);// 设置高
		popupMenu.setFocusable(true);// 设置是否获取焦点
		popupMenu.setTouchable(true);// 设置支持触摸
		popupMenu.setOutsideTouchable(true);// 设置外部可点击
		ColorDrawable dw = new ColorDrawable(0x33000000);
		popupMenu.setBackgroundDrawable(dw);
		popupMenu.setAnimationStyle(R.style.chatlist_popmenu_animation);
		popupMenu.showAtLocation(listView, Gravity.NO_GRAVITY, 0, top);

		
		// Tapping the dim area around the panel is handled by the root view's listener.
		view.setOnClickListener(new DismissListMenuListener(this));
		repost.setOnClickListener(new CopySelectedListener(this));	
		reply.setOnClickListener(new SendSelectedListener(this));		
		delItem.setOnClickListener(new DeleteSelectedListener(this));
		delMulti.setOnClickListener(new ReopenSelectedListener(this));
	}

	void enterEditMode(){
		adapter.editMode = true;
		selectAllButton.setVisibility(View.VISIBLE);
		addButton.setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);
		// A fresh map is built on each entry, with every current row unchecked, so earlier
		// selections never carry over.
		adapter.selectedMap = new HashMap<Integer, Boolean>();
		for(int i = 0; i < adapter.items.size(); i++){
			adapter.selectedMap.put(i, false);
		}
		adapter.notifyDataSetChanged();
	}

	void exitEditMode(){
		adapter.editMode = false;
		selectAllButton.setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.GONE);
		// Labels and Delete are reset. The old map is left in place until the next enterEditMode
		// replaces it.
		selectAllButton.setText("全选");
		deleteButton.setText("删除");
		deleteButton.setClickable(false);
		deleteButton.setTextColor(0x80818284); 
		adapter.notifyDataSetChanged();
	}
	
	void toggleSelectAll(){
		// The branch is chosen by the button's current label, so that label must stay in sync with
		// the map, which onItemClick maintains.
		if(selectAllButton.getText().toString().equals("全选")){ 
			for(int i = 0; i < adapter.selectedMap.size(); i++){
				adapter.selectedMap.put(i, true);
			}
			// Every row is now checked, so the count shown is the map size.
			deleteButton.setText("删除 (" + adapter.selectedMap.size() + ")");
			deleteButton.setClickable(true);
			deleteButton.setTextColor(Color.parseColor("#ff0000"));
			selectAllButton.setText("全不选");
		}else{
			for(int i = 0; i < adapter.selectedMap.size(); i++){
				adapter.selectedMap.put(i, false);
			}
			deleteButton.setText("删除");
			deleteButton.setClickable(false);
			deleteButton.setTextColor(0x80818284); 
			selectAllButton.setText("全选");
		}
		adapter.notifyDataSetChanged();
	}
	
	void confirmDelete(){
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.show(getSupportFragmentManager(), new DeleteAllConfirmListener(this, dialog), "是否删除所选收藏？");
	}

	/**
	 * Started without an extra, so the add screen creates a new note of the user's own.
	 */
	void openAddPage(){
		Intent i = new Intent(CollectionListActivity.this, CollectionAddActivity.class);
		startActivity(i);
	}
}
