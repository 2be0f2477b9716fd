/*
 * When a right slot's refresh button is tapped, it hides the button and passes the item at the
 * right thumbnail's stored index to the adapter's actionListener.onLoaded.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class RightRefreshListener implements View.OnClickListener {
    
    final ImageGridAdapter adapter;
    final ViewHolder holder;

    RightRefreshListener(ImageGridAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        holder.rightRefresh.setVisibility(View.GONE);
        adapter.actionListener.onLoaded(adapter.items.get(holder.rightImage
                .getIndex()));
    }
}
