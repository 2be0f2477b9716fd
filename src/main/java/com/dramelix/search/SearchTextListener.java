/*
 * Callback that receives the full current text of a search field after each change.
 */
package com.dramelix.search;

/**
 * 用于监听搜索框内容变化的事件
 *
 */
public interface SearchTextListener {
	public void onTextChanged(String newContent);
}
