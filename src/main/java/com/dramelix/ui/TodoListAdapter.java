package com.dramelix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.todo.TodoItem;
import com.dramelix.todo.TodoReminderHelper;
import com.dramelix.util.ChatTimeFormatter;
import com.dramelix.widget.TodoChangeListener;

import java.util.ArrayList;
import java.util.Map;

public class TodoListAdapter extends BaseAdapter implements TodoChangeListener{
	
	private Context context;
	private LayoutInflater inflater;
	public ArrayList items = new ArrayList();
	public MaintodoActivity activity;
	public float scrollOffset = 0;
	/**
	 * Row showing action buttons; -1 means none. Each action listener resets it to -1 before
	 * acting.
	 */
	public int selectedPosition = -1;
	final int viewTypeNone = 0;
	final int viewTypeNormal = 1;
	final int viewTypeSelect = 2;
	final int viewTypeCheck = 3;
	DrameLixApp chatApp;
	/**
	 * Static map from row position to checked state, read only in check mode; it must then hold an
	 * entry for each shown position, since getView unboxes the value.
	 */
	public static Map<Integer, Boolean> checkedItems;
	public boolean checkMode = false;
	/**
	 * Row whose alert dialog is open; set by SetAlertClickListener and read by onTimeSelected.
	 */
	int clickedPosition = -1;
	
	public TodoListAdapter(Context context,ArrayList items) {
		this.context = context;
		// The context must be a MaintodoActivity; any other context fails this cast.
		activity = (MaintodoActivity)context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		chatApp = DrameLixApp.getInstance();
	}

	public String getSenderName(TodoItem item){
		String sendName;
		if(item.type == TodoItem.TYPE_OTHER){
			TelNode addressTel = new TelNode();
			addressTel = chatApp.findTelByAddress(item.tel);
			// A missing contact, or a contact without a name, falls back to item.tel.
			if(addressTel!= null && addressTel.name!=null)
				sendName = addressTel.name;
			else			
				sendName = item.tel;
		}else{				
			sendName = "自己";
		}
		return sendName;
	}
	
	@Override
	public void onTimeSelected(long noticeTime) {
		// clickedPosition must still point at the row whose dialog was opened; nothing here clears
		// it afterwards.
		TodoItem item = (TodoItem)items.get(clickedPosition);
		// Captured before finished is cleared below, so the reload decision sees the old state.
		boolean saveFinished = item.finished;
		SmsDatabaseHelper todoDbHelper = SmsDatabaseHelper.getInstance();
		todoDbHelper.updateTodoNotifyTime(item.id, noticeTime);
		if(noticeTime > 0){
			item.finished = false;
			todoDbHelper.updateTodoFinished(item.id, false);
			//原来是已完成状态时，重新加载待办记录
			if(saveFinished){
				activity.reloadTodos();
			}
			//设置或者修改时间，需要重新设置下阿拉姆提醒
			TodoReminderHelper.scheduleReminder(activity, item.id, noticeTime, item.body);
			// item.notifyTime still holds the old value here. A positive old value means the
			// reminder was changed rather than newly set.
			if(item.notifyTime > 0)
				Toast.makeText(activity, "提醒修改成功", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(activity, "提醒设置成功", Toast.LENGTH_SHORT).show();
		}else{//设置时间为0时，取消提醒
			TodoReminderHelper.cancelReminder(activity, item.id);
		}
		// Assigned only after the toast branch, which reads the old value.
		item.notifyTime  = noticeTime;
		notifyDataSetChanged();
	}
	
	public void refresh() {
		this.notifyDataSetChanged();		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes when items shift.
		return position;
	}
	
	/**
	 * checkMode outranks selection. E.g. with selectedPosition 3 outside check mode, row 3 takes
	 * the select form and all others the normal form; in check mode every row takes the check
	 * form.
	 */
	@Override
	public int getItemViewType(int position) {
		if (checkMode) {
			return viewTypeCheck;
		} else {
			if (position == selectedPosition && selectedPosition != -1) {
				return viewTypeSelect;
			} else {
				return viewTypeNormal;
			}
		}
	}

	/**
	 * Every call inflates a new row and discards convertView, so each row starts from its layout's
	 * own colours and visibilities, and the code below only changes what differs from those
	 * defaults.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TodoViewHolder holder = null;
		TodoViewHolder normalHolder = null;
		SelectTodoViewHolder selectHolder = null;
		
		// Resolved once so both switches below agree on the form.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case viewTypeNormal:
			normalHolder = new TodoViewHolder(this);
			convertView = inflater.inflate(R.layout.todo_list_item_normal, null);
			normalHolder.nameView = (TextView) convertView.findViewById(R.id.todo_name);
			normalHolder.bodyView = (TextView) convertView.findViewById(R.id.todo_body);
			normalHolder.dateView = (TextView) convertView.findViewById(R.id.todo_date);		
			normalHolder.flagView = (ImageView) convertView.findViewById(R.id.todo_setflag);	
			normalHolder.notifyTimeView = (TextView)convertView.findViewById(R.id.notice_time);
			normalHolder.noticeLayout = (RelativeLayout)convertView.findViewById(R.id.toto_lay_notice);
			normalHolder.notifyTimeImage = (ImageView)convertView.findViewById(R.id.notice_time_image);
			convertView.setTag(normalHolder);
			break;

		case viewTypeSelect:
			selectHolder = new SelectTodoViewHolder(this);
			convertView = inflater.inflate(R.layout.todo_list_select, null);
			selectHolder.nameView = (TextView) convertView.findViewById(R.id.select_todo_name);
			selectHolder.bodyView = (TextView) convertView.findViewById(R.id.select_todo_body);
			selectHolder.dateView = (TextView) convertView.findViewById(R.id.select_todo_date);
			selectHolder.setAlertView = (TextView) convertView.findViewById(R.id.select_todo_set_alert);
			selectHolder.deleteView = (TextView) convertView.findViewById(R.id.select_todo_delete);
			selectHolder.moreView = (TextView) convertView.findViewById(R.id.select_todo_more);
			selectHolder.detailView = (TextView) convertView.findViewById(R.id.select_todo_detail);
			selectHolder.flagView = (ImageView) convertView.findViewById(R.id.select_toto_setflag);
			selectHolder.notifyTimeView = (TextView)convertView.findViewById(R.id.select_notice_time);
			selectHolder.noticeLayout = (RelativeLayout)convertView.findViewById(R.id.select_toto_lay_notice);
			selectHolder.notifyTimeImage = (ImageView)convertView.findViewById(R.id.select_notice_time_image);
			convertView.setTag(selectHolder);
			break;
		case viewTypeCheck:
			// Check mode reuses the normal row layout, filling checkBox and leaving flagView
			// unset.
			holder = new TodoViewHolder(this);
			convertView = inflater.inflate(R.layout.todo_list_item_normal, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.todo_name);
			holder.bodyView = (TextView) convertView
					.findViewById(R.id.todo_body);
			holder.dateView = (TextView) convertView.findViewById(R.id.todo_date);			
			holder.notifyTimeImage  = (ImageView)convertView.findViewById(R.id.notice_time_image);
			holder.notifyTimeView = (TextView)convertView.findViewById(R.id.notice_time);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.totoselect);
			holder.noticeLayout = (RelativeLayout)convertView.findViewById(R.id.toto_lay_notice);
			convertView.setTag(holder);
			break;
		}
		
		switch (viewType) {
		case viewTypeNormal:
			//发送人姓名
			String sendName = getSenderName(((TodoItem) items.get(position)));				
			normalHolder.nameView.setText(sendName);
			//短信内容
			normalHolder.bodyView.setText(((TodoItem) items.get(position)).body);
			//提醒时间
			normalHolder.notifyTimeView.setText(ChatTimeFormatter
					.formatFullTime(
							((TodoItem) items.get(position)).notifyTime)
					.toString());
			//短信时间
			normalHolder.dateView.setText(ChatTimeFormatter
					.formatRelativeTime(((TodoItem) items.get(position)).time)
					.toString());					
			
			if(((TodoItem) items.get(position)).notifyTime > 0
					&& !((TodoItem) items.get(position)).finished)
				normalHolder.noticeLayout.setVisibility(View.VISIBLE);
			else
				normalHolder.noticeLayout.setVisibility(View.GONE);
			
			//设置以完成的闹钟样式
			if(((TodoItem) items.get(position)).finished){
				normalHolder.nameView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));
				normalHolder.flagView.setVisibility(View.VISIBLE);	
				normalHolder.bodyView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));
				normalHolder.dateView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));					
			}else{				
				normalHolder.flagView.setVisibility(View.GONE);
			}
			// The normal layout also holds the checkbox, hidden outside check mode.
			convertView.findViewById(R.id.totoselect).setVisibility(View.GONE);
			break;
		// Same data as the normal form plus action buttons whose listeners are rebuilt with this
		// position on every bind.
		case viewTypeSelect:
			//名字
			selectHolder.nameView.setText(getSenderName(((TodoItem) items.get(position))));
			selectHolder.bodyView.setText(((TodoItem) items.get(position)).body);
			selectHolder.dateView.setText(ChatTimeFormatter.formatRelativeTime(((TodoItem) items.get(position)).time).toString());	
			selectHolder.notifyTimeView.setText( ChatTimeFormatter.formatFullTime(
							((TodoItem) items.get(position)).notifyTime)
					.toString());
			//查看消息
			if(((TodoItem) items.get(position)).msgId ==0){
				selectHolder.detailView.setTextColor(0xFF818284);
				selectHolder.detailView.setEnabled(false);
			}else{
				selectHolder.detailView.setEnabled(true);
				selectHolder.detailView.setTextColor(0xFFE1E1E1);
			}				
			//设置已经完成的任务样式
			if(((TodoItem) items.get(position)).finished){
				selectHolder.nameView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));
				selectHolder.bodyView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));
				selectHolder.dateView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));
				
			}
			if(((TodoItem) items.get(position)).notifyTime > 0
					&& !((TodoItem) items.get(position)).finished)
				selectHolder.noticeLayout.setVisibility(View.VISIBLE);
			else
				selectHolder.noticeLayout.setVisibility(View.GONE);
			
			//设置已完成闹钟
			if(((TodoItem) items.get(position)).finished){
				selectHolder.flagView.setVisibility(View.VISIBLE);
			}else{
				selectHolder.flagView.setVisibility(View.GONE);
			}
			//完成
			selectHolder.deleteView.setOnClickListener(new DoneClickListener(this, position));
				
			//设置提醒
			selectHolder.setAlertView.setOnClickListener(new SetAlertClickListener(this, position));	
			
			//查看详情
			selectHolder.detailView.setOnClickListener(new OpenChatClickListener(this, position));
			
			//更多	
			selectHolder.moreView.setOnClickListener(new DeleteClickListener2(this, position));				
			
			break;
		case viewTypeCheck:
			holder.nameView.setText(getSenderName((TodoItem)(items.get(position))));
			holder.bodyView.setText(((TodoItem)(items.get(position))).body);
			holder.dateView.setText(ChatTimeFormatter.formatRelativeTime(((TodoItem)(items.get(position))).time)
					.toString());
			// Shown in every check-mode row; its drawable below follows checkedItems.
			holder.checkBox.setVisibility(View.VISIBLE);
			
			holder.notifyTimeView.setText(
					ChatTimeFormatter.formatFullTime(((TodoItem)items.get(position)).notifyTime)
					.toString());
			if(((TodoItem) items.get(position)).notifyTime > 0
					&& !((TodoItem) items.get(position)).finished)
				holder.noticeLayout.setVisibility(View.VISIBLE);
			else
				holder.noticeLayout.setVisibility(View.GONE);
			
			//设置以完成的闹钟样式
			if(((TodoItem) items.get(position)).finished ){
				holder.nameView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));
				holder.bodyView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));
				holder.dateView.setTextColor(context.getResources().getColor(R.color.todo_item_finished));					
			}
			convertView.findViewById(R.id.todo_setflag).setVisibility(View.GONE);
			if(checkMode && checkedItems.get(position)){
				holder.checkBox.setBackgroundResource(R.drawable.checkbox_on);
			}else{
				holder.checkBox.setBackgroundResource(R.drawable.checkbox_off);
			}
			break;
		}
		
		return convertView;
	}
	
}
