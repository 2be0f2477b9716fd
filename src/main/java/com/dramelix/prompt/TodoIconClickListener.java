package com.dramelix.prompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ThreadAction;
import com.dramelix.todo.TodoItem;
import com.umeng.analytics.MobclickAgent;

class TodoIconClickListener implements View.OnClickListener {
	final MsgNodeEx node;
	final PromptPageAdapter owner;
	final ImageView iconView;
	
	TodoIconClickListener(PromptPageAdapter owner, MsgNodeEx node, ImageView iconView) {
		this.owner = owner;
		this.node = node;
		this.iconView = iconView;
	}
	
	@Override
	public void onClick(View v) {
		//设置待办	
		if (node.rank == 0) {
			node.rank = 1;
			iconView.setImageResource(R.drawable.item_draw_info_todo);

			KpiMgr.getInstance().submitUrl("b84");
			MobclickAgent.onEvent(owner.page, "b84");
			
			Toast.makeText(owner.page, "待办设置成功", Toast.LENGTH_SHORT).show();
			if (node.mode == 0) {
				int todoType = TodoItem.getTodoType(node.type);
				SmsDatabaseHelper.getInstance().insertTodo(todoType, node.threadId, node.msgId, node.body, node.address, node.date, 0L);
			} else {
				// The break ends the loop after the first source, so only that source gets rank 1
				// and a row. The row carries the merged node's body rather than the source's, and
				// an empty list stores nothing.
				for (MsgNode msgnode : node.sourceNodes) {
					msgnode.rank = 1;
					int todoType = TodoItem.getTodoType(msgnode.type);
					SmsDatabaseHelper.getInstance().insertTodo(todoType, msgnode.threadId, msgnode.msgId, node.body, msgnode.address, msgnode.date, 0L);
					break;
				}
			}
			// The thread time is stamped even when no row was stored.
			SmsDatabaseHelper.getInstance().setThreadOperationTime(node.threadId, System.currentTimeMillis(), ThreadAction.SetTodo);
		} else {
			owner.app.openTodoList(v.getContext());
			owner.page.close(0);
		}
	}
	
}
