package com.evrovan.wallpaper.imagemanager;

import android.view.View;

import com.evrovan.wallpaper.DisplayConfig;

/**
 * Delete handler for one device row. It stores the adapter and the row position.
 */
class DeleteClickListener implements View.OnClickListener {
	
	
	final BindDeviceAdapter adapter;
	final int position;
	
	DeleteClickListener(BindDeviceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The list view's b runs before the delete task is queued.
		this.adapter.listView.b(position);
		
		// The item is looked up when the click happens, using the position stored when the row was
		// bound.
		BindTask bindTask1 = new BindTask(adapter.context, (BindInfo)adapter.items.get(position),
                BindAction.DELETE, position);
        bindTask1.setHandler(adapter.callback);
        // The delete runs on the image store. Its outcome goes to adapter.callback.
        DisplayConfig.getInstance().getImageStore().execute(bindTask1);
	}
}
