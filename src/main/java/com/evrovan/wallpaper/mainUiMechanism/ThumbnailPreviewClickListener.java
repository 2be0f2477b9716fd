/*
 * Opens ImagePreviewActivity for a tapped thumbnail of ThumbnailGridAdapter, passing the item
 * index and the search flag. This happens only after a one-second debounce and the adapter's
 * scroll-back check. The activity is started with request code 1, and a custom transition replaces
 * the default one.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evrovan.wallpaper.AnimResources;
import com.evrovan.wallpaper.ImagePreviewActivity;

class ThumbnailPreviewClickListener implements View.OnClickListener
{
    final ThumbnailGridAdapter adapter;
    ThumbnailPreviewClickListener(ThumbnailGridAdapter adapter){this.adapter = adapter;}
            
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                
                long timeD = time - adapter.lastClickTime;
                // A dropped click leaves lastClickTime unchanged, so the window is measured from
                // the last accepted click: a tap 1000 ms or more after it passes. A negative gap
                // is also dropped.
                if (timeD < 1000)
                {
                    return;
                }
                else
                {
                    adapter.lastClickTime = System.currentTimeMillis();
                }
                
                // The adapter's checker must have been set through setScrollBackCheck before any
                // click arrives.
                if (!adapter.scrollBackCheck.checkScrollBack()) {
                    ThumbnailImageView imageView = (ThumbnailImageView)v;
                    
                    int index = imageView.getIndex();
                    
                    // Index -1 marks a placeholder cell past the end of the data.
                    if (index != -1)
                    {
                        Intent intent = new Intent(adapter.activity,
                                ImagePreviewActivity.class);
                        
                        intent.putExtra("index", index);
                        intent.putExtra("search", adapter.search);
                        
                        // The decor view height is added only for this one model string.
                        if ("M040".equals(Build.MODEL)) {
                            
                            int viewHeight = adapter.activity.getWindow().getDecorView()
                                    .getHeight();
                            intent.putExtra("view_height",
                                    viewHeight);
                        }
                        
                        adapter.activity
                                .startActivityForResult(
                                        intent, 1);
                        // Must come right after startActivityForResult so that it replaces that
                        // launch's transition.
                        adapter.activity.overridePendingTransition(
                                AnimResources.in_to_top,
                                AnimResources.stay);
                    }
                }
            } }
