/*
 * A Task that shows the thumbnail list named by the key, then asks the presenter's controller to
 * delete that key's record.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class DeleteItemTask implements Task {
    final MainPagePresenter owner;
    final String key;

    DeleteItemTask(MainPagePresenter owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void execute() {
        owner.showThumbnailList(key);
        owner.controller.requestDeleteRecord(key);
    }
}
