/*
 * Opens a map search for a location found in a message, then closes the prompt page.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.kernel.ContentRecognHelper;

class LocationRecognClickListener implements View.OnClickListener {
	/**
	 * The recognition result supplies strLocation, which becomes the map search query as it
	 * stands.
	 */
	final ContentRecognHelper.TrainRecogn recognition;
	final PromptPageAdapter owner;

	LocationRecognClickListener(PromptPageAdapter owner, ContentRecognHelper.TrainRecogn recognition) {
		this.owner = owner;
		this.recognition = recognition;
	}

	@Override
	public void onClick(View v) {
		owner.app.openMapSearch(v.getContext(), recognition.strLocation);
		// The page closes only after the search has been started from the view's context.
		owner.page.close(0);
	}
}
