package com.dramelix;

import android.os.Message;

import com.dramelix.bean.MsgNode;
import com.dramelix.os.SmsDatabaseHelper;

import java.util.ArrayList;

class DeleteMessagesTask implements Runnable {
	final DrameLixApp app;
	final String name;
	final ArrayList msgList;
	
	DeleteMessagesTask(DrameLixApp cx, ArrayList lst, String n) { 
		app = cx; msgList = lst; name = n;
	}
	
	@Override
	public void run(){
		int i;
		MsgNode node;
		
		SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(app);
		// A null list skips the loop, but the success message is still sent.
		for (i = 0; msgList != null && i < msgList.size(); ++ i) {
			node = (MsgNode) msgList.get(i);
			
			app.deleteMsgNode(node, true);
			helper.cancelTodo(node.threadId, node.msgId);
		}
		
		String text;
		// The name is put into the text when given; otherwise a plain success text is used.
		if (name != null) text = "删除短信(" + name + ")成功";
		else text = "删除短信成功";
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = text;
		app.handler.sendMessage(msg);
	}
}
