/*
 * An EditText that passes its whole text to a registered SearchTextListener on every change, and
 * holds a search state. Each setX method stores one of six int constants, and each isX method
 * compares the state with its constant, so only one isX is true at a time. The view never changes
 * the state on its own; callers set it.
 */
package com.dramelix.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MainSearchView extends EditText{
	public MainSearchView(Context context) {
		super(context);
	}
	public MainSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MainSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * The constants are only compared for equality, so they just need distinct values.
	 */
	private final int STATE_NORMAL = 0;
	private final int STATE_EDITING = 1;
	private final int STATE_SEARCHING = 2;
	private final int STATE_LOADING = 3;
	private final int STATE_ERROR = 4;
	private final int STATE_EMPTY = 5;
	private int state = STATE_NORMAL;
	
	public boolean isNormal() {
		if(this.state == STATE_NORMAL)
			return true;
		return false;
	}
	
	public void setNormal() {
		this.state = STATE_NORMAL;
	}
	
	public boolean isEditing() {
		if(this.state == STATE_EDITING)
			return true;
		return false;
	}
	
	public void setEditing() {
		this.state = STATE_EDITING;
	}
	
	public boolean isError() {
		if(this.state == STATE_ERROR)
			return true;
		return false;
	}
	
	public void setError() {
		this.state = STATE_ERROR;
	}
	
	public boolean isEmpty() {
		if(this.state == STATE_EMPTY)
			return true;
		return false;
	}
	
	public void setEmpty() {
		this.state = STATE_EMPTY;
	}
	
	public boolean isSearching() {
		if(this.state == STATE_SEARCHING)
			return true;
		return false;
	}
	
	public void setSearching() {
		this.state = STATE_SEARCHING;
	}
	
	public boolean isLoading() {
		if(this.state == STATE_LOADING)
			return true;
		return false;
	}
	
	public void setLoading() {
		this.state = STATE_LOADING;
	}
	
	private SearchTextListener listener = null;

	/**
	 * The listener gets the new text before the superclass handles the change. With no listener
	 * set, changes are not reported.
	 */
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
