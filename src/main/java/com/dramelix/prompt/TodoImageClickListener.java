package com.dramelix.prompt;

import android.content.Context;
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

class TodoImageClickListener implements View.OnClickListener
{
	final PromptController owner;

	private final MsgNodeEx node;

	private final ImageView icon;

	TodoImageClickListener(PromptController controller, MsgNodeEx node, ImageView icon)
	{
		super();
		owner = controller;
		this.node = node;
		this.icon = icon;
	}

	@Override
	public void onClick(View v)
	{
		if (node.todoState == 0)
		{
			node.todoState = 1;
			icon.setImageResource(R.drawable.item_draw_info_todo);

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
			Context context = v.getContext();
			owner.todoHelper.showTodoList(context);
			owner.page.closePrompt(0);
		}
	}
}
