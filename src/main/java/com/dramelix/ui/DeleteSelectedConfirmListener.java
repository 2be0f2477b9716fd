/*
 * Button handler for the single-entry delete dialog opened by DeleteSelectedListener; it reaches
 * the list screen through that listener's activity field. Cancel only closes the dialog. Confirm
 * records the b9 tag, deletes the entry at the list screen's current position, reloads the
 * app-held list adapter, updates the empty-state hint and notifies the adapter.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.dramelix.widget.ConfirmDialog;

class DeleteSelectedConfirmListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		
		switch(v.getId()){
			case R.id.cancel_confrim_dialog_cancel:
				cl.dismiss();
				break;
			case R.id.cancel_confrim_dialog_confirm:
				
				
				
				KpiMgr.getInstance().submitUrl("b9");
				com.umeng.analytics.MobclickAgent.onEvent(activity.activity, "b9");
				
				// position is read when confirm is pressed, not when the dialog opened, so it
				// holds whatever value was last stored on the list screen.
				CollectionListActivityAdapter.CollectionData cd = activity.activity.adapter.items.get(activity.activity.position);
				activity.activity.app.deleteCollection(activity.activity, cd.id, cd.threadId, cd.messageId);
				activity.activity.app.collectionListActivity.adapter.loadData();
				if(activity.activity.adapter.getCount()<=0){
			        activity.activity.hintText.setVisibility(View.VISIBLE);
			        activity.activity.hintImage.setVisibility(View.VISIBLE);
				}else{
			        activity.activity.hintText.setVisibility(View.GONE);
			        activity.activity.hintImage.setVisibility(View.GONE);
				}
				
				activity.activity.app.collectionListActivity.adapter.notifyDataSetChanged();
				
				cl.dismiss();
				break;
		}
	}
	final DeleteSelectedListener activity;
	final ConfirmDialog cl;
	DeleteSelectedConfirmListener(DeleteSelectedListener activity,ConfirmDialog cl){
		this.activity = activity;
		this.cl = cl;
	}

}
