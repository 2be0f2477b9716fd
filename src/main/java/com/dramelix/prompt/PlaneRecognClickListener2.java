/*
 * Reports ADF and opens a map search for the recognition's strBegAirport through the app's static
 * fallback method. Unlike the location and train listeners, it leaves the prompt page open.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.net.KpiMgr;

class PlaneRecognClickListener2 implements View.OnClickListener {
	final ContentRecognHelper.PlaneRecogn recognition;
	final PromptPageAdapter owner;

	PlaneRecognClickListener2(PromptPageAdapter owner,
			ContentRecognHelper.PlaneRecogn recognition) {
		this.owner = owner;
		this.recognition = recognition;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("ADF");

		// This is a static call that needs only the view's context, not the owner's app instance.
		DrameLixApp.openMapSearchFallback(v.getContext(),
				recognition.strBegAirport);
	}
}
