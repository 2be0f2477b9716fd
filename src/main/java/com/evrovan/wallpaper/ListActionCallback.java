/*
 * Declares two no-argument callbacks, onRefresh and onLoadMore, for implementers.
 */
package com.evrovan.wallpaper;

public interface ListActionCallback {
    public void onRefresh();

    public void onLoadMore();

}
