package com.dramelix.prompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.net.KpiManager;
import com.dramelix.os.CacheStore;
import com.dramelix.threadchat.MergeType;
import com.dramelix.todo.TodoTypeUtil;

class TodoToggleListener implements View.OnClickListener
{
	final PromptController owner;

	private final MsgNodeEx node;

	private final PromptDialogViews views;

	TodoToggleListener(PromptController controller, MsgNodeEx node, PromptDialogViews views)
	{
		super();
		owner = controller;
		this.node = node;
		this.views = views;
	}

	@Override
	public void onClick(View v)
	{
		// The icon is looked up inside the clicked view, so this listener must be set on a view
		// that contains prompt_item_todo.
		ImageView icon = (ImageView) v.findViewById(R.id.prompt_item_todo);
		if (node.todoState == 0)
		{
			node.todoState = 1;
			icon.setVisibility(View.INVISIBLE);
			views.todoText.setVisibility(View.VISIBLE);

			KpiManager.getInstance();
			KpiManager.submitKpiString("");
			com.umeng.analytics.MobclickAgent.onEvent(owner.page, "");
			Toast.makeText(owner.page, "待办设置成功", Toast.LENGTH_SHORT).show();

			if (node.mergeCount == 0)
			{
				int type = TodoTypeUtil.getTodoType(node.recognType);
				CacheStore.getInstance().addTodo(type, node.threadId, node.msgId, node.body, node.address, node.date, 0L);
			}
			else
			{
				// only the first merged message becomes a todo
				for (MsgNode n : node.mergedNodes)
				{
					n.todoState = 1;

					int type = TodoTypeUtil.getTodoType(n.recognType);
					CacheStore.getInstance().addTodo(type, n.threadId, n.msgId, node.body, n.address, n.date, 0L);

					break;
				}
			}

			CacheStore.getInstance().addMergeRecord(node.threadId, System.currentTimeMillis(), MergeType.SetTodo);
		}
		else
		{
			node.todoState = 0;
			icon.setImageResource(R.drawable.todo_left_not);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.todo_left_not);
			views.todoText.setVisibility(View.INVISIBLE);
			// Cancelling clears and cancels every merged message, while setting touches only the
			// first one.
			if (node.mergeCount == 0)
			{
				owner.todoHelper.cancelTodo(owner.page, node.msgId);
			}
			else
			{
				for (MsgNode n : node.mergedNodes)
				{
					n.todoState = 0;
					owner.todoHelper.cancelTodo(owner.page, n.msgId);
				}
			}

			CacheStore.getInstance().addMergeRecord(node.threadId, System.currentTimeMillis(), MergeType.CancelTodo);

			KpiManager.getInstance();
			KpiManager.submitKpiString("");
			com.umeng.analytics.MobclickAgent.onEvent(owner.page, "");
			Toast.makeText(owner.page, "待办取消成功", Toast.LENGTH_SHORT).show();
		}
	}

}
