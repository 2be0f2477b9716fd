/*
 * Switches the search view to its result state by showing the search bar and clear button and
 * hiding the close icon. Focus goes to the result list when the image adapter has no items,
 * otherwise to the image list.
 */
package com.evrovan.wallpaper;

import android.view.View;

class ShowSearchResultRunnable implements Runnable {
    final ImageSearchView view;

    ShowSearchResultRunnable(ImageSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.searchBar.setVisibility(View.VISIBLE);
        view.closeIcon.setVisibility(View.INVISIBLE);
        view.clearButton.setVisibility(View.VISIBLE);
        if (view.imageListView.getLv().getImageAdapter().getCount() == 0) {
            view.resultList.requestFocus();
        } else {
            view.imageListView.getLv().requestFocus();
        }
    }
}
