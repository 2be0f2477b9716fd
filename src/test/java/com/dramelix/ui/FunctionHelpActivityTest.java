package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;

/** Feature help (J13), opened from the top menu. */
@RunWith(RobolectricTestRunner.class)
public class FunctionHelpActivityTest {

	@Test
	public void aSectionsMenuRatesTheAppInTheMarket() throws Exception {
		DrameLixApp app = AppHost.install();
		FunctionHelpActivity page = Robolectric.buildActivity(FunctionHelpActivity.class, new Intent(app, FunctionHelpActivity.class)).setup().get();
		page.findViewById(R.id.lay_introduction_todo).findViewById(R.id.fenxiang_public).performClick();
		assertEquals(app.getString(R.string.fun_toto), page.description);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.fun_evaluate).performClick();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
	}
}
