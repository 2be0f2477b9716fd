/*
 * Holds the name, info text, version and URL parsed from one dualisticdict element.
 */
package com.dramelix.download;

public class DualisticDictInfo {
	public String name;
	public String info;
	public float version;
	public String url;

	final UpdateChecker owner;

	public DualisticDictInfo(UpdateChecker owner) {
		super();
		this.owner = owner;
	}

}
