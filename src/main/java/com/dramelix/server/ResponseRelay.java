/*
 * Bridges HttpSender progress to ServerClient listeners: each ProgressEvent becomes a
 * ProgressEvent2 whose progress is written to the client and whose code is the event's total, then
 * the client notifies every listener.
 */
package com.dramelix.server;

class ResponseRelay implements ProgressListener {
    final ServerClient client;

    ResponseRelay(ServerClient serverClient) {
        this.client = serverClient;
    }

    @Override
    public void onProgress(ProgressEvent event) {
        ProgressEvent2 progressEvent = new ProgressEvent2(this.client, this);
        progressEvent.setProgress(event.getProgress());
        progressEvent.setCode(event.getTotal());
        this.client.notifyProgress(progressEvent);
        this.client.log("ssss");
        this.client.log(String.valueOf(event.getProgress()));
    }
}
