package com.dramelix.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dramelix.R;

import java.lang.ref.WeakReference;

/**
 * 键盘可见性全局布局监听器
 * 通过比较View根布局高度与可见区域来判断软键盘是否弹出
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // 被监听的View
    private final View view;
    // 回调接口的弱引用（避免内存泄漏）
    private WeakReference listenerRef;

    public KeyboardVisibilityListener(View view) {
        this.view = view;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 设置键盘状态变化回调
     * @param callback 键盘状态回调接口
     */
    public void setListener(KeyboardStateCallback callback) {
        listenerRef = new WeakReference(callback);
    }

    /**
     * 判断键盘是否可见
     * 原理：比较View的根布局高度与可见区域高度，差值大于阈值视为键盘弹出
     */
    public boolean isKeyboardVisible() {
        Rect visibleRect = new Rect();
        view.getWindowVisibleDisplayFrame(visibleRect);
        int heightDiff = view.getRootView().getBottom() - visibleRect.bottom;
        int minKeyboardHeight = view.getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
        return heightDiff > minKeyboardHeight;
    }

    @Override
    public void onGlobalLayout() {
        if (listenerRef != null) {
            KeyboardStateCallback callback = (KeyboardStateCallback)listenerRef.get();
            if (callback != null) {
                boolean visible = isKeyboardVisible();
                callback.onKeyboardVisibilityChanged(visible);
            }
        }
    }

}
