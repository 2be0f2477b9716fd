/*
 * Passes a tapped resend button's merged node and list position to the given callback with true as
 * the third argument; ChatMessageUtils.bindResendButton attaches it to rows it treats as failed.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

final class ResendClickListener implements View.OnClickListener {
        final MergedNodeCallback handler;
        final MergedMsgNode node;
        final int index;

        ResendClickListener(MergedNodeCallback handler, MergedMsgNode node, int index) {
            this.handler = handler;
            this.node = node;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            handler.onNodeSelected(node, index, true);
        }
    }
