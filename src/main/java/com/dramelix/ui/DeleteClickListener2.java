package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

/**
 * "More" action of a selected row. It clears the selection and shows the activity's item menu for
 * this position.
 */
class DeleteClickListener2 implements View.OnClickListener{
	final TodoListAdapter adapter;
	final int position;
	DeleteClickListener2(TodoListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl(
		"AAJ");
		MobclickAgent.onEvent(adapter.activity,
		"AAJ");
		adapter.selectedPosition = -1;
		adapter.activity.showItemMenu(position);
		
	}
	
}
