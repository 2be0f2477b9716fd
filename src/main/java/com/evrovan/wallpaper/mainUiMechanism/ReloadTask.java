/*
 * A Task that shows the named thumbnail list, stores the category as cached text, and requests
 * data for it through the presenter's controller. It then puts the list in its loading state and
 * hides its result banner.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.cache.PageCache;

class ReloadTask implements Task {
    final MainPagePresenter owner;
    final String category;
    final String name;

    ReloadTask(MainPagePresenter owner, String name, String category) {
        this.owner = owner;
        this.name = name;
        this.category = category;
    }

    @Override
    public void execute() {
        ThumbnailList list;

        list = owner.showThumbnailList(name);
        PageCache.getDefault().setCachedText(category);
        // Category "100" resets the list and requests detail. Any other category requests a
        // keyword search and then a remove. A null category throws here.
        if(category.equals("100")) {
            list.eventDispatcher.resetList();
            owner.controller.requestDetail(category);
            list.eventDispatcher.showLoadingState();
        } else {
            owner.controller.requestSearchKeyword(category);
            owner.controller.requestRemove(category);
            list.eventDispatcher.showLoadingState();
        }
        list.eventDispatcher.hideResultBanner();
    }
}
