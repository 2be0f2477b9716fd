/*
 * Callback receiving a rectangle's left, top, right and bottom edges.
 */
package com.dramelix.widget;

public interface OnRectChangedListener {
	public void onRectChanged(int left,int top,int right,int bottom);
}
