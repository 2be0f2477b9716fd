/*
 * A single-method callback interface for pull-down events.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface OnPullDownListener {
	//当下拉刷新时被回调
	public void onPullDown();
}
