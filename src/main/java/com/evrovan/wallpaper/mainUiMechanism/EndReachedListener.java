/*
 * MainListAdapter calls this each time it builds the last row's view.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface EndReachedListener {
    void onEndReached();
}
