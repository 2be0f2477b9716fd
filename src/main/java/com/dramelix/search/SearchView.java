/*
 * An EditText that passes its full text as a String to a SearchTextListener on every change,
 * before the superclass handles it. It works like MainSearchView but has no state. Both
 * constructors need an AttributeSet.
 */
package com.dramelix.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SearchView extends EditText {
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private SearchTextListener listener = null;

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {

		if(text != null && listener != null){
			listener.onTextChanged(text.toString());
		}
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	// 设置TextView内容变化监听函数
	public void setOnEditTextChInterface(SearchTextListener listener) {
		this.listener  = listener;
	}

}
