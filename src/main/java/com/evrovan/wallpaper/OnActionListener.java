/*
 * Single-callback interface that ActionListenerImpl implements to finish the preview.
 */
package com.evrovan.wallpaper;

public interface OnActionListener {
    void onAction();
}
