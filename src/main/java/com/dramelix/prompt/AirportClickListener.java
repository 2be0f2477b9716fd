/*
 * On tap, calls KpiManager.submitKpiString and then asks the app to search for the recognized
 * flight's departure airport, using the tapped view's context.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.ContentRecognHelper.PlaneRecogn;
import com.dramelix.net.KpiManager;

class AirportClickListener implements View.OnClickListener
{
	final PromptController owner;

	private final PlaneRecogn recogn;

	AirportClickListener(PromptController controller, PlaneRecogn recogn)
	{
		super();
		owner = controller;
		this.recogn = recogn;
	}

	@Override
	public void onClick(View v)
	{

		KpiManager.getInstance();
		KpiManager.submitKpiString("");

		DrameLixApp.searchAirport(v.getContext(), recogn.strBegAirport);
	}
}
