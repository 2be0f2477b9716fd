/*
 * Carries one parsed theme widget's display name, picture URL and ssfUrl.
 */
package com.dramelix.download;

/**
 * existed theme widget information class
 * 
 * 
 */
public class ThemeWidgetInfo {
	public String showName;
	public String picUrl;
	public String ssfUrl;

	final UpdateChecker owner;

	public ThemeWidgetInfo(UpdateChecker owner) {
		super();
		this.owner = owner;
	}

}
