package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

/**
 * Done action of a selected row. It clears the selection and opens the activity's delete dialog
 * with false for this position.
 */
class DoneClickListener implements View.OnClickListener{
	final TodoListAdapter adapter;
	final int position;
	DoneClickListener(TodoListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("AAH");
		MobclickAgent.onEvent(adapter.activity, "AAH");
		adapter.selectedPosition = -1;
		adapter.activity.showDeleteDialog(false,position);
	}

}
