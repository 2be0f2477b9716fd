/*
 * Update details from an updateurl element, filled by ResponseParser from its attributes and text.
 */
package com.dramelix.server;

public class UpdateUrl {
	public String showName;
	public String detailMessage;
	public String logoUrl;
	public String safety;
	final ServerClient client;
	
	public UpdateUrl(ServerClient client)
    {
        this.client = client;
    }
}
