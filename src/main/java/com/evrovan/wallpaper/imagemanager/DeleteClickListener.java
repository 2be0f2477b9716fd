/*
 * Click handler for a row's delete button. It closes the swiped row, then builds a DELETE BindTask
 * for the item at the captured position and runs it on the image store executor. The task reports
 * back through the adapter's callback.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

import com.evrovan.wallpaper.DisplayConfig;

class DeleteClickListener implements View.OnClickListener {
	
	
	final BindDeviceAdapter adapter;
	final int position;
	
	DeleteClickListener(BindDeviceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The list view closes the row before the delete task is queued.
		this.adapter.listView.closeAnimate(position);
		
		// The item is looked up at click time from the adapter's current list, using the position
		// captured when the row was last bound.
		BindTask bindTask = new BindTask(adapter.context, (BindInfo)adapter.items.get(position),
                BindAction.DELETE, position);
        bindTask.setHandler(adapter.callback);
        DisplayConfig.getInstance().getImageStore().execute(bindTask);
	}
}
