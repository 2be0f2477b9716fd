/*
 * Opens a train query for the recognition's strTrain, then closes the prompt page.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.kernel.ContentRecognHelper;

class TrainRecognClickListener implements View.OnClickListener {
	final ContentRecognHelper.TrainRecogn recognition;
	final PromptPageAdapter owner;

	TrainRecognClickListener(PromptPageAdapter owner, ContentRecognHelper.TrainRecogn recognition) {
		this.owner = owner;
		this.recognition = recognition;
	}

	@Override
	public void onClick(View v) {
		// The query runs from the clicked view's context, so it is started before the page closes.
		owner.app.openTrainQuery(v.getContext(), recognition.strTrain);
		owner.page.close(0);
	}
}
