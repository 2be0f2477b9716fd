/*
 * Relays selection, extra-carrying selection and deselection events unchanged to the owner's
 * searchListener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.util.StatisticsManager;

class SearchSelectionDispatcher implements SearchSelectionListener {

    final SearchAndCateView owner;

    SearchSelectionDispatcher(SearchAndCateView push) {
        owner = push;
    }

    @Override
    public void onSearchSelected(String id, String tag) {
        owner.searchListener.onSearchSelected(id, tag);
        // Only plain selections are logged, as event 40 with the tag; extra-carrying selections
        // and deselections send no statistics.
        StatisticsManager.getInstance().logEvent(40, new String[]{ tag });
    }

    @Override
    public void onSearchSelectedWithExtra(String id, String tag, String extra) {
        owner.searchListener.onSearchSelectedWithExtra(id, tag, extra);
    }

    @Override
    public void onSearchDeselected(String id, String tag) {
        owner.searchListener.onSearchDeselected(id, tag);
    }
}
