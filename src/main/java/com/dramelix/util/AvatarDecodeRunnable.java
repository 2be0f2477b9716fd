/*
 * Background job that AvatarLoader.downloadAvatar runs on the loader's thread pool. It decodes the
 * image file whose path is in the node's label, circle-crops it and caches it under the node's
 * key. It hands the bitmap to the loader's handler only if the requesting view still exists and is
 * still tagged with the same node, so the view is updated on the handler's thread.
 */
package com.dramelix.util;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.dramelix.bean.TelNode;

class AvatarDecodeRunnable implements Runnable {
    final AvatarLoader owner;
    final TelNode node;
    final AvatarRequest request;

    AvatarDecodeRunnable(AvatarLoader asyncLoader,
            TelNode node,
            AvatarRequest request) {

        owner = asyncLoader;
        this.node = node;
        this.request = request;
    }

    @Override
    public void run() {
        Bitmap bitmap = owner.loadBitmapFile(node.label);
        if (bitmap != null) {
            int key = owner.getCacheKey(node);
            Bitmap circle = BitmapUtil.circleCrop(bitmap);
            owner.cacheBitmap(String.valueOf(key), circle);
            // The view is held weakly, so null here means it was collected; the bitmap stays
            // cached either way.
            ImageView imageView = (ImageView) request.viewRef.get();

            if (imageView != null) {
                Object tag = imageView.getTag();
                // showAvatar tags each view with its node. A different tag means the view was
                // reused for another node while this job decoded, so the result is cached but not
                // shown.
                boolean equals = tag != null && (tag instanceof TelNode) && ((TelNode) tag).equals(request.node);
                if (equals) {
                    if (circle != null) {
                        AvatarMessage faceMessage = new AvatarMessage();
                        faceMessage.imageView = imageView;
                        faceMessage.bitmap = circle;
                        // 1001: load-face message, handled by AvatarHandler
                        Message message = owner.handler.obtainMessage(1001);
                        message.obj = faceMessage;
                        owner.handler.sendMessage(message);
                    }
                }

            }
        }
    }
}
