package com.dramelix.update;

public interface DownloadCallback {

    public abstract void onPicDownloaded(String url);

}
