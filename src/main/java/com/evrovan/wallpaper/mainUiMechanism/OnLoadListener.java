/*
 * A callback interface with one no-argument method, onLoad.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface OnLoadListener {
	void onLoad();
}
