package com.dramelix.update;

class HeadPicErrorListener implements com.android.volley.v {
    final HeadPicUpdater owner;

    HeadPicErrorListener(HeadPicUpdater paramHeadPictureHandler) {
        this.owner = paramHeadPictureHandler;
    }

    @Override
    public void a(com.android.volley.ab paramVolleyError) {
        // request errors are ignored
    }

}
