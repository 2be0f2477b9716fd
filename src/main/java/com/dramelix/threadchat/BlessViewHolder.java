/*
 * Tag object holding a row's label TextView, which BlessSmsAdapter.getView fills in.
 */
package com.dramelix.threadchat;

import android.widget.TextView;

/**
 * 祝福短信列表条目和分割线的ViewHolder
 */
public final class BlessViewHolder {
    public TextView textView;
    final BlessSmsAdapter adapter;

    public BlessViewHolder(BlessSmsAdapter adapter){
        this.adapter = adapter;
    }
}
