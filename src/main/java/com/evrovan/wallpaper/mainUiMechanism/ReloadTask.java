package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.cache.PageCache;

class ReloadTask implements Task {
    final MainPagePresenter owner;
    final String category;
    final String name;

    /**
     * Arguments come as name, then category.
     */
    ReloadTask(MainPagePresenter owner, String name, String category) {
        this.owner = owner;
        this.name = name;
        this.category = category;
    }

    @Override
    public void execute() {
        ThumbnailList list;

        list = owner.getThumbnailList(name);
        PageCache.getDefault().setCachedText(category);
        // Category must not be null. For "100", the list is refreshed and details are requested.
        // Any other category gets a keyword search, then a remove request.
        if(category.equals("100")) {
            list.eventDispatcher.refresh();
            owner.loader.requestDetail(category);
            list.eventDispatcher.notifyDataChanged();
        } else {
            owner.loader.requestSearchKeyword(category);
            owner.loader.requestRemove(category);
            list.eventDispatcher.notifyDataChanged();
        }
        // Both branches end by clearing the refreshing state.
        list.eventDispatcher.setRefreshing(false);
    }
}
