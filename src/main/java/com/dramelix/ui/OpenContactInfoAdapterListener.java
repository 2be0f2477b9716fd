/*
 * Click handler the list adapter uses to open ContactInfoActivity for a single-contact node; group
 * nodes are ignored. It stores the node on the DrameLixApp instance, passes node.type as the
 * ContactId extra and starts the activity from the adapter's context.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;

class OpenContactInfoAdapterListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {

		if (!node.isGroupType()){
			DrameLixApp.getInstance().setTelReference(node);
			Bundle b = new Bundle();
			
			b.putInt("ContactId", node.type); //联系人id
			Intent i = new Intent();
			i.putExtras(b);
			i.setClass(adapter.context, ContactInfoActivity.class);
			DrameLixApp.getInstance().setTelReference(node);
			adapter.context.startActivity(i);
			
		}
		

	}
	final TelNode node;
	final CollectionListActivityAdapter adapter;
	OpenContactInfoAdapterListener(CollectionListActivityAdapter adapter,TelNode node){
		this.adapter = adapter;
		this.node = node;
	}

}
