/*
 * Routes listener events to the host view's thumbnailListener: actions 0 and 2 become onSelect
 * calls, and every other action goes to onAction, with data passed unchanged.
 */
package com.evrovan.wallpaper.mainUiMechanism;

 class ErjiEventForwarder implements ErjiEventListener {

    final ErjiLayoutView layoutView;

     ErjiEventForwarder(ErjiLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public void onAction(int action, Object data) {
        if (action == 0 || action == 2) {
            layoutView.thumbnailListener.onSelect(action, data);
        }
        else {
            layoutView.thumbnailListener.onAction(action, data);
        }
    }

}
