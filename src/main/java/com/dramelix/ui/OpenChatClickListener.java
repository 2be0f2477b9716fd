package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.todo.TodoItem;
import com.umeng.analytics.MobclickAgent;

class OpenChatClickListener implements View.OnClickListener{
	final TodoListAdapter adapter;
	final int position;
	OpenChatClickListener(TodoListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl(
			"AAI");
		MobclickAgent.onEvent(adapter.activity,
			"AAI");
		adapter.selectedPosition = -1;
		adapter.chatApp.openChatSimple(
		adapter.activity,
		((TodoItem) adapter.items
		.get(position)).tel);
		adapter.activity.finish();
	}
}
