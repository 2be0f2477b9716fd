/*
 * Declares the same two no-argument callbacks as ListActionCallback, onRefresh and onLoadMore.
 */
package com.evrovan.wallpaper;

public interface ListLoadCallback {
    public void onRefresh();

    public void onLoadMore();

}
