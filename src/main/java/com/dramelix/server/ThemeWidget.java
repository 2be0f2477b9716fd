/*
 * One themewidget entry's display name and download urls, built by ResponseParser for each such
 * element.
 */
package com.dramelix.server;

public class ThemeWidget {
	public String showName;
	
	public String ssfDownloadUrl;
	
	public String picDownloadUrl;
	
	final ServerClient client;
	
	public ThemeWidget(ServerClient client)
    {
        this.client = client;
    }
}
