package com.dramelix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.todo.TodoItem;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.TodoOrderComparator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

public class MaintodoActivity extends Activity {

	ListView todoList;
	public View backView;
	public Button editButton;
	public TodoListAdapter todoAdapter;
	public RelativeLayout deleteLayout;
	public TextView deleteView;
	public TextView cancelView;
	public Button addButton;
	private TextView emptyHint;
	
	PopupWindow deletePopup;
	PopupWindow menuPopup;
	
	DrameLixApp app;
	
	public Resources resources;

	/**
	 * Holds item objects in the order they were checked; toggleItem removes them by equality.
	 */
	public ArrayList selectedItems = new ArrayList();
	
	private ArrayList todoItems = new ArrayList<TodoItem>();
	
	/**
	 * Alpha 153 of 255, about 60% black, behind the delete dialog.
	 */
	private final int dimAlpha = 0x99;
	
	/**
	 * Mirrors isAllSelected as of the last refreshSelectionUi call and is not recomputed anywhere
	 * else.
	 */
	public boolean allSelected = false;
	
	public SmsDatabaseHelper dataManager = null;
	
	
	/**
	 * If every row is checked, this unchecks all rows and empties selectedItems. Otherwise it
	 * clears selectedItems first and re-adds every item in row order, so items that were already
	 * checked are not added twice. No view changes here; the labels update only when
	 * refreshSelectionUi runs.
	 */
	final void toggleSelectAll()
    {
		
		if(isAllSelected())
		{
			for(int i=0;i < todoAdapter.items.size();i++)
			{
				todoAdapter.checkedItems.put(i, false);
			}
			selectedItems.clear();
		}
		else
		{
			selectedItems.clear();
			for(int i=0;i < todoAdapter.items.size();i++)
			{
				
				todoAdapter.checkedItems.put(i, true);
				selectedItems.add(todoAdapter.items.get(i));
			}
		}
    }
	
	/**
	 * In edit mode the edit button serves as the select-all toggle, reading "全不选" (select none)
	 * when all rows are checked and "全选" (select all) otherwise. With 3 items selected the delete
	 * label reads "删除 (3)" and is clickable; with none it reads "删除", is not clickable and is
	 * drawn in a half-transparent color.
	 */
	final void refreshSelectionUi()
	{
		if(isAllSelected())
		{
			allSelected = true;
			editButton.setText("全不选");
		}
		else
		{
			allSelected = false;
			editButton.setText("全选");
		}
		
		int count = selectedItems.size();
		if(count > 0)
		{
			deleteView.setText("删除" + " ("+count+")");
			deleteView.setClickable(true);
			deleteView.setTextColor(0xff5b5e65);	
		}
		else
		{
			deleteView.setText("删除");
			deleteView.setClickable(false);
			deleteView.setTextColor(0x80818284);
		}
		
	}
	
    /**
     * Requires an entry in checkedItems for each index below items.size(), as enterEditMode
     * creates; a missing key would fail when the Boolean is unboxed. An empty list counts as not
     * all selected.
     */
    private boolean isAllSelected() {
        boolean isSelectedAll = true;

        for (int j = 0; j < todoAdapter.items.size(); j++) {
            if (!todoAdapter.checkedItems.get(j)) { 
                isSelectedAll = false;
                break;
            }
        }
        if (todoAdapter.items.size() <= 0) {
            isSelectedAll = false;
        }
        return isSelectedAll;
    }
    
    final void openEditor()
    {
    	Intent intent = new Intent(this, TodoEditActivity.class);
    	startActivity(intent);
    }

	/**
	 * When singleMode is false the question is replaced with "确认删除？" (confirm delete?); otherwise
	 * the layout's own text stays. The dialog body is 72% of the screen width, for example 777 px
	 * on 1080 px. Cancel and confirm are wired last, and confirm receives the position.
	 */
	public void showDeleteDialog(boolean singleMode, final int position)
	{
		int topHeight = LayoutUtil.getVisibleTop(this);
    	 deletePopup = new PopupWindow(this);	
    		
    		final View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.todo_del_pop, null);
  
    		DisplayMetrics deletionMetrics = new DisplayMetrics();
    		((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(deletionMetrics);
    		View deletionContent = contentView.findViewById(R.id.popmenu_maincontent);
    		deletionContent.getLayoutParams().width = (int)(deletionMetrics.widthPixels * 0.72f);
       		
    		TextView title = (TextView)contentView .findViewById(R.id.todo_deletion_qestion);
    		TextView cancelText = (TextView)contentView .findViewById(R.id.todo_del_cancel);
    		TextView confirmText = (TextView)contentView .findViewById(R.id.todo_del_confirm);
    		if (!singleMode){
    			title.setText("确认删除？");
    		}
    		
    		deletePopup.setContentView(contentView);
    		deletePopup.setWidth(deletionMetrics.widthPixels);
    		deletePopup.setHeight(deletionMetrics.heightPixels - topHeight);
    		
    		deletePopup.setFocusable(true);
    		deletePopup.setTouchable(true);
    		deletePopup.setOutsideTouchable(true);  		
    		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
            dw.setAlpha(dimAlpha);
    		deletePopup.setBackgroundDrawable(dw);
    		
    		deletePopup.setAnimationStyle(R.style.chatlist_popmenu_animation);
    		deletePopup.showAtLocation(todoList, Gravity.NO_GRAVITY, 0, topHeight);
    		cancelText.setOnClickListener(new ClearSelectedCancelListener(this));
    		confirmText.setOnClickListener(new DeleteConfirmListener2(this,position));
    		
   	}

	/**
	 * Switches the adapter into check mode and gives it a fresh map with every row index set to
	 * false. The map is sized from the items present before reloadTodos runs.
	 */
	final void enterEditMode()
    {
		todoAdapter.checkMode = true;
		editButton.setText("全选");
		deleteView.setText("删除");
		deleteView.setTextColor(0x80818284);
		deleteView.setClickable(false);	
		
		addButton.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.VISIBLE);
		todoAdapter.checkedItems = new HashMap<Integer,Boolean>();
		for(int i=0;i < todoAdapter.items.size();i++)
		{
			todoAdapter.checkedItems.put(i, false);
		}
		
		reloadTodos();
		todoAdapter.notifyDataSetChanged();
		
    }
	
	public  void updateEmptyView(){
		if(todoItems.size()>0){
			todoList.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.GONE);	
			editButton.setEnabled(true);
		}else{
			todoList.setVisibility(View.GONE);
			emptyHint.setVisibility(View.VISIBLE);	
			editButton.setEnabled(false);
		}	
	}
	
	/**
	 * Restores the "编辑" (edit) label and the add button and leaves the checkedItems map as it was.
	 */
	public void exitEditMode(){
		todoAdapter.checkMode = false;
		deleteLayout.setVisibility(View.GONE);					
		
		reloadTodos();
		todoAdapter.notifyDataSetChanged();
				
		editButton.setText("编辑");
		addButton.setVisibility(View.VISIBLE);
		updateEmptyView();
		
	}
	protected int computeListHeight(int first, View view)
    {
    	
    	int height = todoList.getHeight();//height of visible area
    	    	
    	int listHeight = view.getMeasuredHeight();//height of this item
    	
    	listHeight = (int) this.getResources().getDimension(R.dimen.todo_item_normal_height);
    	
    	return height - listHeight;    	
    	
    }	
	
	public void reloadTodos(){
		ArrayList unfinished = new ArrayList<TodoItem>();
		ArrayList finished = new ArrayList<TodoItem>();
		
		todoItems.clear();			
			
		dataManager = SmsDatabaseHelper.getInstance(getApplicationContext());
		todoItems.addAll(dataManager.getAllTodos());	
		for(Object o : todoItems){
			TodoItem item = (TodoItem)o;
			if(item.finished){
				finished.add(o);
			}else{
				unfinished.add(o);
			}
		}
		
		todoItems.clear();			
		Collections.sort(unfinished,new TodoOrderComparator());
		Collections.sort(finished,new TodoOrderComparator());
		todoItems.addAll(unfinished);
		todoItems.addAll(finished);		
	}
	
    /**
     * When items is selected, this will be called and the checkbox will be checked.
     * otherwise, it will be canceled
     * @param position
     */
    protected void toggleItem(int position)
    {
		
		// The guard uses checkedItems.size() and relies on the map holding exactly keys 0 to n-1.
		if (position < 0 || position >= todoAdapter.checkedItems.size())
			return;

        if (todoAdapter.checkedItems.get(position)) {
            todoAdapter.checkedItems.put(position, false);
            selectedItems.remove(todoAdapter.items.get(position));
        } else {
            todoAdapter.checkedItems.put(position, true);
            selectedItems.add(todoAdapter.items.get(position));
        }


        refreshSelectionUi();
        todoAdapter.notifyDataSetChanged();


    }

	//for single item
    boolean itemDone = false;
   //for single item menu
	public void showItemMenu(int position) 
	{
		
    	int topHeight = LayoutUtil.getVisibleTop(this);
    	
    	
    	menuPopup = new PopupWindow(this);
    	itemDone = ((TodoItem)todoAdapter.items.get(position)).finished;
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tongming_popmenu, null);
		
		view.findViewById(R.id.popmenu_maincontent).getLayoutParams().width = (int)(metrics.widthPixels * 0.72f);
		
		TextView title = (TextView)view.findViewById(R.id.popmenu_title);
		Button button1 = (Button)view.findViewById(R.id.popmenu_item01);
		Button button2= (Button)view.findViewById(R.id.popmenu_item02);
		button2.setText("转发");
		Button button3= (Button)view.findViewById(R.id.popmenu_item03);
		button3.setText("复制");
		view.findViewById(R.id.popmenu_view03).setVisibility(View.GONE);
		view.findViewById(R.id.popmenu_item04).setVisibility(View.GONE);
		
		menuPopup.setContentView(view);
		menuPopup.setWidth(metrics.widthPixels);
		menuPopup.setHeight(metrics.heightPixels - topHeight);
		menuPopup.setFocusable(true);
		menuPopup.setTouchable(true);
		menuPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x33000000);
		menuPopup.setBackgroundDrawable(dw);
		menuPopup.setAnimationStyle(R.style.chatlist_popmenu_animation);
		menuPopup.showAtLocation(todoList, Gravity.NO_GRAVITY, 0, topHeight);
		
		view.setOnClickListener(new DismissClickListener(this));	
		
		// The first button offers the opposite state: "标记为未完成" (mark unfinished) for a finished
		// item and "标记为已完成" (mark finished) otherwise.
		if(((TodoItem)todoAdapter.items.get(position)).finished){
			button1.setText("标记为未完成");
		}else{
			button1.setText("标记为已完成");
		}
		
		title.setText(todoAdapter.getSenderName((TodoItem)todoAdapter.items.get(position)));
		button1.setOnClickListener(new TodoCheckClickListener(this,position));		
		button3.setOnClickListener(new CopyTodoClickListener(this,position));
		button2.setOnClickListener(new ShareTodoClickListener(this,position));		
		
	}
	/**
	 * requestWindowFeature has to come before setContentView, or Android throws. The items are
	 * loaded before updateEmptyView and setAdapter, so the first layout already reflects the data.
	 */
	public  void onCreate(Bundle bundle)
	{
		KpiMgr.getInstance();
		KpiMgr.submitUrl("AAD");
		MobclickAgent.onEvent(this, "AAD");
		
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_todo_layout);
		
		app = DrameLixApp.getInstance();
		
		backView = findViewById(R.id.maintodo_back);
		editButton = (Button)findViewById(R.id.toto_edit);
		
		deleteView = (TextView)findViewById(R.id.main_todo_del_btn);
		cancelView = (TextView)findViewById(R.id.main_todo_cancel_btn);	
		addButton = (Button)findViewById(R.id.main_todo_add);
		deleteLayout = (RelativeLayout)findViewById(R.id.todo_del_bottom_layout);
		todoList = (ListView)findViewById(R.id.todo_list);
		todoAdapter = new TodoListAdapter(this,todoItems);
		this.reloadTodos();
		
		resources = this.getBaseContext().getResources();
		
		this.emptyHint=(TextView)findViewById(R.id.todo_null_list_hint_text);
		this.updateEmptyView();
		
		todoList.setOnItemClickListener(new MaintodoItemClickListener(this));
    	
    	
    	todoList.setAdapter(todoAdapter);
    	
		addButton.setOnClickListener(new RefreshClickListener2(this));
		cancelView.setOnClickListener(new ClearSelectionClickListener(this));
		backView.setOnClickListener(new FinishClickListener(this));
		
		deleteView.setOnClickListener(new CheckAnyClickListener(this));
		
		editButton.setOnClickListener(new EditClickListener(this));	
		
	}
	
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Any highlighted row from before the activity was paused is cleared.
		if(this.todoAdapter.selectedPosition!=-1){
			this.todoAdapter.selectedPosition=-1;
		}
		// A newly created item goes in front of every other item, and the header returns to
		// normal-mode labels. newItem is cleared afterwards so the insert happens only once.
		if(TodoItem.newItem!=null){
			
			ArrayList newTodos = new ArrayList<TodoItem>();
			newTodos.addAll(this.todoItems);
			todoItems.clear();
			todoItems.add(TodoItem.newItem);		
			todoItems.addAll(newTodos);
			editButton.setText("编辑");
			addButton.setVisibility(View.VISIBLE);
			this.updateEmptyView();
			TodoItem.newItem = null;
			
		}
		// Each matched item is taken out, marked finished with notifyTime 0, and placed right
		// after the first later finished item whose order is at most its own, or appended at the
		// end if there is none. For example, [A, B(9), C(3), D(1)] with A removed at order 4
		// becomes [B, C, A, D].
		if(TodoItem.removedIds.size()>0){
			LinkedList newTodos = new LinkedList<TodoItem>(todoItems);
			for(long id:TodoItem.removedIds){
				ListIterator it = newTodos.listIterator();
				TodoItem removedItem = null;
				while(it.hasNext()){
					TodoItem item = (TodoItem)it.next();
					if(item.id == id){
						it.remove();
						item.finished = true;
						item.notifyTime = 0;
						removedItem = item;
					}else if(removedItem!=null&&item.finished){
						if(removedItem.order>=item.order){
							it.add(removedItem);
							removedItem = null;
							break;
						}
					}
				}
				if(removedItem!=null){
					newTodos.add(removedItem);
					//add to end
				}				
			}
			todoItems.clear();
			todoItems.addAll(newTodos);
			TodoItem.removedIds.clear();
		}
		
		// The pair's first value is matched against item ids and its second becomes that item's
		// notifyTime; only the first match is updated.
		if(TodoItem.notifyUpdate!=null){
			for(Object o : todoItems){
				TodoItem item = (TodoItem)o;
				if(item.id == TodoItem.notifyUpdate.first){
					item.notifyTime = TodoItem.notifyUpdate.second;
					break;
				}
			}
			TodoItem.notifyUpdate = null;
		}

		// A single notification covers all three merges above.
		this.todoAdapter.notifyDataSetChanged();
	}	
	
	
	
}
