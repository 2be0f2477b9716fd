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

class TodoToggleClickListener implements View.OnClickListener {
	final MsgNodeEx node;
	final PromptPageAdapter owner;
	final PromptItemHolder holder;
	
	TodoToggleClickListener(PromptPageAdapter owner, MsgNodeEx node, PromptItemHolder holder) {
		this.owner = owner;
		this.node = node;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		ImageView todoView = (ImageView)v.findViewById(R.id.prompt_item_todo);
		//设置待办	
		if (node.rank == 0) {
			node.rank = 1;

			todoView.setVisibility(View.INVISIBLE);
			holder.actionText.setVisibility(View.VISIBLE);

			KpiMgr.getInstance().submitUrl("b84");
			MobclickAgent.onEvent(owner.page, "b84");
			
			Toast.makeText(owner.page, "待办设置成功", Toast.LENGTH_SHORT).show();
			// A node with mode 0 stores a row for itself, built from its own type, ids, body,
			// address and date.
			if (node.mode == 0) {
				int todoType = TodoItem.getTodoType(node.type);
				SmsDatabaseHelper.getInstance().insertTodo(todoType, node.threadId, node.msgId, node.body, node.address, node.date, 0L);
			} else {
				// The break ends the loop after the first source, so only that source gets rank 1
				// and a row, carrying the merged node's body. An empty source list stores nothing.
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
			// Any non-zero rank, not only 1, takes this path and resets to 0.
			node.rank = 0;

			todoView.setImageResource(R.drawable.todo_left_not);
			todoView.setVisibility(View.VISIBLE);
			todoView.setImageResource(R.drawable.todo_left_not);
			holder.actionText.setVisibility(View.INVISIBLE);
			
			if (node.mode == 0) {
				owner.app.deleteTodoByMsgId(owner.page, node.msgId);
			} else {
				for (MsgNode msgnode : node.sourceNodes) {
					msgnode.rank = 0;
					owner.app.deleteTodoByMsgId(owner.page, msgnode.msgId);
				}
			}
			// Clearing stamps CancelTodo, which mirrors the SetTodo stamp in the other branch.
			SmsDatabaseHelper.getInstance().setThreadOperationTime(node.threadId, System.currentTimeMillis(), ThreadAction.CancelTodo);
			KpiMgr.getInstance().submitUrl("b85");
			MobclickAgent.onEvent(owner.page, "b85");
			
			Toast.makeText(owner.page, "待办取消成功", Toast.LENGTH_SHORT).show();
		}
	}
	
}
