/*
 * On click, puts the owner into search mode through its cateHelper and then tells the search
 * listener that the search was cleared.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class SearchOpenClickListener implements View.OnClickListener {
    
    final SearchAndCateView owner;

    SearchOpenClickListener(SearchAndCateView push) {
        owner = push;
    }

    @Override
    public void onClick(View v) {
        owner.cateHelper.enterSearchMode();
        owner.searchListener.onSearchCleared();
    }
}
