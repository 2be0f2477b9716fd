package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.todo.TodoItem;
import com.dramelix.widget.AlertTimeDialog;
import com.umeng.analytics.MobclickAgent;

class SetAlertClickListener implements View.OnClickListener{
	final TodoListAdapter adapter;
	final int position;
	SetAlertClickListener(TodoListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("AAG");
		MobclickAgent.onEvent(adapter.activity, "AAG");
		// Set before the dialog opens, because onTimeSelected finds the item through it.
		adapter.clickedPosition = position;
		adapter.selectedPosition = -1;
		AlertTimeDialog dialog = new AlertTimeDialog(adapter.activity,((TodoItem) adapter.items.get(position)).notifyTime);
		dialog.setChangeListener(adapter);
		dialog.show();		
	}
}
