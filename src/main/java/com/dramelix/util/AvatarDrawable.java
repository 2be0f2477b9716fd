/*
 * Placeholder drawable that shows a bitmap while weakly holding the AvatarLoadTask that loads the
 * real avatar, so AvatarLoader can find, compare and cancel the task bound to a view.
 */
package com.dramelix.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AvatarDrawable extends BitmapDrawable {

    private final WeakReference taskRef;

    public AvatarDrawable(Resources resources,
            Bitmap bitmap,
            AvatarLoadTask task) {
        super(resources, bitmap);
        taskRef = new WeakReference(task);
    }

    public AvatarLoadTask getTask() {
        return (AvatarLoadTask) taskRef.get();
    }

}
