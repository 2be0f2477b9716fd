/*
 * A Task that starts a new tag search: it clears the default page cache, shows the named thumbnail
 * list, stores the tag as cached text, then asks the presenter's controller to search that tag
 * within the channel.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.cache.PageCache;

class ApplyTask implements Task {
    final MainPagePresenter owner;
    final String name;
    final String channel;
    final String tag;

    /**
     * The constructor takes tag before channel, the reverse of the field order.
     */
    ApplyTask(MainPagePresenter owner, String name, String tag, String channel) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
        this.channel = channel;
    }

    @Override
    public void execute() {
        PageCache cache;

        cache = PageCache.getDefault();
        cache.clearAll();
        owner.showThumbnailList(name);
        PageCache.getDefault().setCachedText(tag);
        owner.controller.requestSearchByTag(channel, tag);
    }
}
