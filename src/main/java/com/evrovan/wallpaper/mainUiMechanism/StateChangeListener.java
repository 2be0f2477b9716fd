/*
 * Pull-down load callback for lists built by createListView; each onLoad asks the builder's host
 * view to load by type 3.
 */
package com.evrovan.wallpaper.mainUiMechanism;

 class StateChangeListener implements OnLoadListener {

    final ErjiLayoutBuilder owner;

    StateChangeListener(ErjiLayoutBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onLoad() {
        owner.layoutView.thumbnailListener.loadByType(3);
    }
}
