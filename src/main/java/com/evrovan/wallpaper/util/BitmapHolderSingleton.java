/*
 * Holds the single BitmapHolder, created when this class is first loaded.
 */
package com.evrovan.wallpaper.util;

class BitmapHolderSingleton {
	static final BitmapHolder INSTANCE=new BitmapHolder();
}
