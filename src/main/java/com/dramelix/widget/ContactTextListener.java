/*
 * Callback receiving either the typed contact text or a selected chip's number.
 */
package com.dramelix.widget;

/**
 * 联系人号码输入框内容变化的回调
 */
public interface ContactTextListener {
	public void onInputChanged(String s);
}
