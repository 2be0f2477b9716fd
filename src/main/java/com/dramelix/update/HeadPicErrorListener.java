package com.dramelix.update;

class HeadPicErrorListener implements com.android.volley.Response.ErrorListener {
    final HeadPicUpdater owner;

    HeadPicErrorListener(HeadPicUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // request errors are ignored
    }

}
