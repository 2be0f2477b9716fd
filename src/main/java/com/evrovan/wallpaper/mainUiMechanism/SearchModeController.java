/*
 * Switches the owning view between category browsing and search. Entering hides the list and
 * category layout and shows the label group, input and button, and exiting reverses this. The
 * owner's enabled flag guards both directions, so a repeated call does nothing. The class also
 * pushes hot-search data into the history adapter and the label group.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrovan.wallpaper.cache.CacheBundle;

public class SearchModeController {

    final SearchAndCateView owner;

    public SearchModeController(SearchAndCateView push) {
        owner = push;
    }

    public void exitSearchMode() {
        if (owner.enabled) {
            owner.enabled = false;
            owner.listView.setVisibility(View.VISIBLE);
            owner.cateLayout.setVisibility(View.VISIBLE);
            owner.labelGroup.setVisibility(View.GONE);
            owner.searchInput.setVisibility(View.GONE);
            owner.searchButton.setVisibility(View.GONE);
        }
    }

    public void updateHotSearch(CacheBundle newBundle) {
        owner.historyAdapter.setData(newBundle);
        owner.historyAdapter.notifyDataSetChanged();
        // Reads newBundle.third directly, so newBundle must not be null.
        owner.labelGroup.setHotSearchLabel(newBundle.third);
    }

    public boolean performSearch(int index, String title, boolean update) {
        return owner.historyAdapter.updateSelection(index, title, update);
    }

    public void enterSearchMode() {
        if (!owner.enabled) {
            owner.enabled = true;
            owner.listView.setVisibility(View.GONE);
            owner.cateLayout.setVisibility(View.GONE);
            owner.labelGroup.setVisibility(View.VISIBLE);
            owner.searchInput.setVisibility(View.VISIBLE);
            owner.searchButton.setVisibility(View.VISIBLE);
            // request focus for input, and show keyboard
            owner.searchInput.requestFocus();
            // Focus comes first so the keyboard attaches to the search input; if the manager is
            // null, the forced show is skipped.
            InputMethodManager manager = (InputMethodManager)
                    owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(owner.searchInput, InputMethodManager.SHOW_FORCED);
            }
        }
    }
}
