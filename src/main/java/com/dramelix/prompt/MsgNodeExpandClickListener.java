/*
 * Splits a merged prompt item back into its source messages. It reports b114 to both analytics
 * services and deletes the stored merge record for the node's source ids. It then swaps the merged
 * node in the adapter's list for one new node per source, re-sorts by time and refreshes the list.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNode;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.MsgNodeTimeComparator;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

class MsgNodeExpandClickListener implements View.OnClickListener {
	final MsgNodeEx node;
	final PromptPageAdapter owner;
	
	MsgNodeExpandClickListener(PromptPageAdapter owner, MsgNodeEx node) {
		this.owner = owner;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("b114");
		MobclickAgent.onEvent(owner.page, "b114");
		
		// Nodes with mode 0 are left untouched, so for them a click only reports the event.
		if (node.mode != 0) {
			SmsDatabaseHelper.getInstance().deleteMergeSplitByMsgIds(node.threadId, node.getSourceIds());
			owner.items.remove(node);
			
			MsgNodeEx merge;
			for (MsgNode source : node.sourceNodes) {
				merge = new MsgNodeEx(source);
				owner.items.add(merge);
			}
			
			// The new nodes are appended at the end, so the sort puts them back into time order.
			// For example, a merged node with three sources leaves three separately sorted
			// entries.
			Collections.sort(owner.items, new MsgNodeTimeComparator());
			owner.notifyDataSetChanged();
		}
		
	}
	
}
