package com.dramelix.util;

/**
 * 键盘状态变化回调接口
 */
public interface KeyboardStateCallback {

    /**
     * 键盘可见性变化回调
     * @param isVisible true=键盘可见, false=键盘隐藏
     */
    void onKeyboardVisibilityChanged(boolean isVisible);

}
