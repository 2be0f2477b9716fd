/*
 * Answer to a picture request; status 1 with a non-empty url lets showAvatar use the url as the
 * node's label.
 */
package com.dramelix.util;

public class AvatarUrlResult {
	public int status;
	public String url;
}
