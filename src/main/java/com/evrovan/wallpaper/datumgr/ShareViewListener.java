/*
 * Callbacks fired after ShareViewController launches title or content editing.
 */
package com.evrovan.wallpaper.datumgr;

public interface ShareViewListener {

	public void onTitleEdited();
	
	public void onContentEdited();
	
	
}
