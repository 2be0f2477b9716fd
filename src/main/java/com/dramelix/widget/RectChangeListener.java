/*
 * Callback interface that receives a rectangle as left, top, right and bottom values.
 */
package com.dramelix.widget;

public interface RectChangeListener {
	void onRectChanged(int l,int t,int r,int b);
}
