/*
 * Contract for a list adapter that creates, binds and fills item views per item;
 * ThumbnailRowAdapter relies on newView storing the holder that bindView and updateView read.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.view.View;

public interface MultipleAdapter
{
    int getItemViewType(Object item);
    
    View newView(Activity activity, Object item);
    
    Object getItem(int position);
    
    void bindView(View convertView, Object item);
    
    int getViewTypeCount();
    
    void updateView(View convertView, Object item);
    
    int getCount();
}
