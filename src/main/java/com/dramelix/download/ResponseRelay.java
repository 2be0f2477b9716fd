package com.dramelix.download;

/**
 * A download wrapper that transforms {@code DownloadEvent} from network to
 * {@code UpdateEvent}.
 * 
 * 
 */
class ResponseRelay implements ProgressListener {

	final UpdateChecker client;

	/**
	 * Constructs a wrapper with client to notify.
	 * 
	 * @param client
	 *            client to notify.
	 */
	ResponseRelay(UpdateChecker client) {
		this.client = client;
	}

	@Override
	public void onProgress(DownloadEvent evt) {

		UpdateEvent downloadEvt = new UpdateEvent(client, this);
		downloadEvt.setStatus(evt.getDownloadedBytes());

		downloadEvt.setCode(evt.getTotalBytes());
		client.notifyUpdateEvent(downloadEvt);
		client.logMessage("ssss");
		client.logMessage(String.valueOf(evt.getDownloadedBytes()));
	}

}
