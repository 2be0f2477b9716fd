package com.dramelix;

import android.os.Message;

import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SmsMessageStore;

class DeleteThreadTask implements Runnable {
	final DrameLixApp app;
	final TelNode node;
	final int threadId;
	
	DeleteThreadTask(DrameLixApp cx, TelNode n, int id) {
		app = cx; node = n; threadId = id;
	}	

	@Override
	public void run(){
		FileLogger.error("DrameLixApp", "dbDeleteThread running");
		SmsMessageStore.batchDeleteThread(node);
		
		// Clearing groupId marks the node as having no thread before resetTel runs.
		node.groupId = 0;
		SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(app);
		// These use the threadId passed in, not node.groupId, which was zeroed just above.
		helper.cancelTodo(threadId);
		helper.deleteMergeSplitByThread(threadId);
		helper.deleteThreadAddon(threadId);
		
		app.resetTel(node);
		
		// The display name, when present, is put into the success text.
		String name = node.getDisplayName();
		if (name != null) name = "删除会话(" + name + ")成功";
		else name = "删除会话成功";
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = name;
		app.handler.sendMessage(msg);
	}
}
