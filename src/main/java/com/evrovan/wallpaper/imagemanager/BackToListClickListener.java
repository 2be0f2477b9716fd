/*
 * Click handler for a grid row's add area. It opens the image list screen with a showtype extra of
 * 0, finishes the current activity and plays a slide-in-from-left transition.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.AnimResources;
import com.evrovan.wallpaper.ImageManageListActivity;

class BackToListClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;

    BackToListClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity,
                ImageManageListActivity.class);
        intent.putExtra("showtype", 0);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
        adapter.activity.overridePendingTransition(
                AnimResources.activity_in_from_left,
                AnimResources.stay);
    }
}
