/*
 * Click handler the list adapter uses to start MyCardActivity from the adapter's activity, with an
 * explicit intent that carries no extras.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

class OpenMyCardAdapterListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(adapter.activity, MyCardActivity.class);
		adapter.activity.startActivity(i);
		
	}
final CollectionListActivityAdapter adapter;
	
	OpenMyCardAdapterListener(CollectionListActivityAdapter adapter){
		this.adapter = adapter;
	}

}
