package com.dramelix.prompt;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.ContentRecognHelper.PlaneRecogn;
import com.dramelix.net.KpiManager;

class AirportClickListener implements View.OnClickListener
{
	final PromptController owner;

	private final PlaneRecogn recogn;

	AirportClickListener(PromptController obj, PlaneRecogn recogn)
	{
		super();
		owner = obj;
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
