/*
 * On tap, has the app open the map for the recognized train location using the tapped view's
 * context, then closes the prompt on the controller's page.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.ContentRecognHelper.TrainRecogn;

class LocationClickListener implements View.OnClickListener
{
	final PromptController owner;

	private final TrainRecogn recogn;

	LocationClickListener(PromptController controller, TrainRecogn recogn)
	{
		super();
		owner = controller;
		this.recogn = recogn;
	}

	@Override
	public void onClick(View v)
	{
		DrameLixApp.openMap(v.getContext(), recogn.strLocation);
		owner.page.closePrompt(0);
	}
}
