/*
 * Callback for a chosen search id and tag, a variant that carries an extra, deselection, and
 * clearing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface SearchSelectionCallback {

    void onSearchSelected(String id, String tag);

    void onSearchSelectedWithExtra(String id, String tag, String extra);

    void onSearchDeselected(String id, String tag);

    void onSearchCleared();
}
