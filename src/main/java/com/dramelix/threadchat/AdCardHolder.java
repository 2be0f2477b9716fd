/*
 * Fills one ad card in the chat list: bindViews looks up the card's views once, then bindData
 * writes an ad item's title and abstract into them and records the message id in a set shared by
 * every instance. The picture is requested through Volley and reaches the image view later through
 * ImageLoadListener, and a tap on the card is handed to AdClickListener3 with the ad data.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.AdRecognizer;


import java.util.HashSet;
import java.util.Set;

class AdCardHolder {
    /**
     * Shared by all holders and stored as strings, so a message bound twice counts once in
     * seenCount until clearSeen empties the set.
     */
    private static Set<String>  seenIds      = new HashSet<String>();
    
    ImageView adImage;
    private TextView titleView;
    private TextView abstractView;
    private LinearLayout adLayout;
    
    static void clearSeen() {
        seenIds.clear();
    }
    
    static long seenCount() {
        return seenIds.size();
    }
    
    void bindViews(View parent) {
        adLayout = (LinearLayout) parent.findViewById(R.id.Ad_Single_lauout);
        adImage = (ImageView) parent.findViewById(R.id.Ad_Single_image);
        // Title and abstract are looked up under adLayout, so adLayout has to be found first.
        titleView = (TextView) adLayout.findViewById(R.id.Ad_Single_Title);
        abstractView = (TextView) adLayout.findViewById(R.id.AD_Single_Abstract);
    }
    
    void bindData(MergedMsgNode mergedNode, final Context parent) {
        AdRecognizer.AdSingleItemData adData = mergedNode.adSingleItem;
        RequestQueue requestQueue = Volley.newRequestQueue(DrameLixApp.getInstance());
        ImageLoader mImageLoader = new ImageLoader(requestQueue, new BitmapCache());
        ImageLoadListener listener = new ImageLoadListener(this, adImage);
        // The image arrives later through ImageLoadListener, which is given this holder.
        mImageLoader.get(adData.mSinglePicUrl, listener);
        titleView.setText(adData.mSingleTitle);
        abstractView.setText(adData.mSingleAbstract);
        adLayout.setOnClickListener(new AdClickListener3(this, parent, adData));
        seenIds.add(String.valueOf(mergedNode.msgId));
    }

}
