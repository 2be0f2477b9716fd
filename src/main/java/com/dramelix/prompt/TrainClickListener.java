/*
 * On tap, asks the app to search with the recognized strTrain value and the tapped view's context,
 * then closes the prompt on the controller's page.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.ContentRecognHelper.TrainRecogn;

class TrainClickListener implements View.OnClickListener
{
	final PromptController owner;

	private final TrainRecogn recogn;

	TrainClickListener(PromptController controller, TrainRecogn recogn)
	{
		super();
		owner = controller;
		this.recogn = recogn;
	}

	@Override
	public void onClick(View v)
	{
		DrameLixApp.searchTrain(v.getContext(), recogn.strTrain);
		owner.page.closePrompt(0);
	}

}
