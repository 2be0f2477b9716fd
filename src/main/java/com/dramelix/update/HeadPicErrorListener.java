package com.dramelix.update;

class HeadPicErrorListener implements com.android.volley.Response.ErrorListener {
    final HeadPicUpdater owner;

    HeadPicErrorListener(HeadPicUpdater paramHeadPictureHandler) {
        this.owner = paramHeadPictureHandler;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError paramVolleyError) {
        // request errors are ignored
    }

}
