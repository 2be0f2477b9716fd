/*
 * On a category label click, forwards the id and title to the owner's search listener, hides the
 * keyboard, resets the history selection to index -1 and logs event 39 with the title.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.util.StatisticsManager;

class CateSelectionListener implements LabelClickListener {
    
    final SearchAndCateView owner;

    CateSelectionListener(SearchAndCateView push) {
        owner = push;
    }

    @Override
    public void onLabelClick(String id, String title) {
        owner.searchListener.onSearchSelected(id, title);
        owner.hideKeyboard();
        owner.historyAdapter.updateSelection(-1, "", false);
        StatisticsManager.getInstance().logEvent(39, new String[]{ title });
    }
}
