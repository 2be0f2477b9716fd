/*
 * Reports a chosen MergedMsgNode with its list position and the isCopy flag.
 */
package com.dramelix.threadchat;

import com.dramelix.bean.MergedMsgNode;

interface MergedNodeCallback {
    void onNodeSelected(MergedMsgNode node, int position, boolean isCopy);
}
