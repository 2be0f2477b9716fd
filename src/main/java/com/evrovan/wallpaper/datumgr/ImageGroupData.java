package com.evrovan.wallpaper.datumgr;

/**
 * Told when an operation on the previewed image has finished (its shrink animation ended or the
 * lock-screen action is done) and when the image has been zoomed to full size.
 */
public interface ImageGroupData {
	void onOperateFinished();

	void onExpanded();
}
