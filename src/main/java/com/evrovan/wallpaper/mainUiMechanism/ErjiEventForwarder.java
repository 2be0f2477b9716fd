package com.evrovan.wallpaper.mainUiMechanism;

 class ErjiEventForwarder implements ErjiEventListener {

    final ErjiLayoutView layoutView;

     ErjiEventForwarder(ErjiLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public void onAction(int msg, Object arg2) {
        // Codes 0 and 2 go to the state handler; every other code goes to the general message
        // handler.
        if (msg == 0 || msg == 2) {
            layoutView.thumbnailListener.onSelect(msg, arg2);
        }
        else {
            layoutView.thumbnailListener.onAction(msg, arg2);
        }
    }

}
