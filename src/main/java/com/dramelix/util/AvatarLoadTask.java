/*
 * AsyncTask that decodes one node's avatar off the UI thread, circle-crops it and caches it only
 * if its key is still empty, then sets it on the view in onPostExecute. The view is held weakly.
 * The result is shown only if the task was not cancelled and the view's current AvatarDrawable
 * still points back at this task, so results of superseded loads are dropped.
 */
package com.dramelix.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dramelix.bean.TelNode;

import java.lang.ref.WeakReference;

class AvatarLoadTask extends AsyncTask {
    private final WeakReference imageViewRef;
    final AvatarLoader owner;
    /**
     * Set from the first parameter on the background thread; shouldLoadAvatar compares it with a
     * new node to skip a duplicate load.
     */
    TelNode node;

    public AvatarLoadTask(AvatarLoader asyncFaceLoader, ImageView imageView) {
        owner = asyncFaceLoader;
        imageViewRef = new WeakReference(imageView);
    }

    protected Bitmap decodeBitmap(TelNode... nodes) {
        node = nodes[0];
        Bitmap bitmap = owner.decodeAvatar(node);
        if (bitmap != null) {
            final Bitmap circle = BitmapUtil.circleCrop(bitmap);
            owner.cacheBitmapIfAbsent(String.valueOf(owner.getCacheKey(node)), circle);
            return circle;
        }
        return null;
    }

    protected void displayBitmap(Bitmap bitmap) {
        if (isCancelled())
            bitmap = null;
        Bitmap oracle = bitmap;
        if (imageViewRef != null && oracle != null) {
            final ImageView imageView = (ImageView) imageViewRef.get();
            final AvatarLoadTask task = AvatarLoader.getAvatarTask(imageView);
            // The isRecycled check covers a bitmap that the cache evicted, and so recycled, before
            // it reached the UI.
            if (this == task && imageView != null && !oracle.isRecycled()) {
                imageView.setImageBitmap(oracle);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeBitmap((TelNode[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap)result;
        displayBitmap(bitmap);
    }

}
