/*
 * Saves each pinyin pair from pinyinPairs into pinyinStore, then reruns name recognition on every
 * contact node. It replies with code 101 only when some node's nameType changed.
 */
package com.dramelix.os;

import android.util.Pair;

import com.dramelix.bean.TelNode;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class PinyinRecognizeTask implements Runnable {
	PinyinRecognizeTask(MsgService service) {
		this.service = service;
	}
	@Override
	public void run() {
		LogUtil.info("MsgService", "finishTaskDelay +++Pinyin Save Run In");
		for (Pair pair : (ArrayList<Pair>) this.service.pinyinPairs) {
			this.service.pinyinStore.save((String) pair.first, (String) pair.second);				
		}
		boolean sendfg = false;
		LogUtil.info("MsgService", "finishTaskDelay +++ReCo Run In");
		// Loops over a copy of telNodes taken here, so the loop sees the list as it was at that
		// moment. The nodes themselves are shared, so recognName's changes land on them.
		for (TelNode node : new CopyOnWriteArrayList<TelNode>(this.service.telNodes)) {	
			int oldNameType = node.nameType;
    		PeopleRecognizer.getInstance().recognName(node);//发送人姓名识别  
    		if(oldNameType!=node.nameType)
    			sendfg = true;  			    
		}
		LogUtil.info("MsgService", "finishTaskDelay +++ReCo Run Out");
		if(sendfg){
			LogUtil.info("MsgService", "finishTaskDelay +++SEND MSG!!!!!!");
			service.sendBackMsg(101);
		}
	}

	final MsgService service;
}
