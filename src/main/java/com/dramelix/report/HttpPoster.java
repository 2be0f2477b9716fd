package com.dramelix.report;

/**
 * Writes the body of a report POST (SogouHttpHelper's alive and KPI pings). The report text is
 * already a "key=value&..." string; it is posted as it is, followed by the attachment bytes
 * when there are any.
 */
public class HttpPoster {

	public String encodeBody(String url, String body, byte[] attachment) {
		if (attachment == null || attachment.length == 0)
			return body;
		return body + new String(attachment);
	}
}
