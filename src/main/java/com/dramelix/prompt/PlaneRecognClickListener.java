/*
 * Handles a tap on a recognized flight item by recording the tap for statistics and opening a map
 * search for the destination airport held in the recognition given at construction.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.ContentRecognHelper.PlaneRecogn;
import com.dramelix.net.KpiMgr;

class PlaneRecognClickListener implements View.OnClickListener {
	final PromptPageAdapter adapter;

	final PlaneRecogn recogn;

	PlaneRecognClickListener(PromptPageAdapter promptPageAdapter, PlaneRecogn planeRecogn) {
		this.adapter = promptPageAdapter;
		recogn = planeRecogn;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("ADG");
		DrameLixApp.openMapSearchFallback(v.getContext(), recogn.strEndAirport);
	}
}
