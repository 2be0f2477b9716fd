/*
 * Listener for search selection with and without an extra, and for deselection; it has no clear
 * callback.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface SearchSelectionListener {
    
    void onSearchSelected(String id, String tag);

    void onSearchSelectedWithExtra(String id, String tag, String extra);

    void onSearchDeselected(String id, String tag);
    
}
