/*
 * Pairs a cache entry with its list position for the delegate.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.cache.EntryDetail;

public class PositionedItem{
	EntryDetail item;
	int position;
}
