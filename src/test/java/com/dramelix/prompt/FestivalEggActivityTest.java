package com.dramelix.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephony;

import android.content.Intent;
import android.provider.Telephony;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.config.SettingManager;
import com.dramelix.os.SmsReceiver;

/** A holiday greeting arrives; MsgService opens the festival animation; reply opens the compose screen. */
@RunWith(RobolectricTestRunner.class)
public class FestivalEggActivityTest {

	@Test
	public void aHolidayGreetingShowsTheEggAndReplyComposesToTheSender() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
		deliver.putExtra("pdus", new Object[] { PromptMainTest.deliverPdu("新年快乐！祝您身体健康，万事如意！") });
		deliver.putExtra("format", "3gpp");
		shadowOf(app).clearStartedServices();
		new SmsReceiver().onReceive(app, deliver);
		AppHost.service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		Intent egg = AppHost.waitFor("MsgService to open the festival egg", () -> {
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && FestivalEggActivity.class.getName().equals(i.getComponent().getClassName()))
					return i;
			return null;
		});

		ActivityController<FestivalEggActivity> shown = Robolectric.buildActivity(FestivalEggActivity.class, egg).setup();
		FestivalEggActivity activity = shown.get();
		AppHost.waitUntil("the card", () -> ((TextView) activity.findViewById(R.id.festival_egg_sms)).getText().length() > 0); // the fireworks, then the card
		assertEquals("新年快乐！祝您身体健康，万事如意！",
				((TextView) activity.findViewById(R.id.festival_egg_sms)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.festival_egg_wish1)).getText().length() > 0);

		activity.findViewById(R.id.festival_egg_reply).performClick();
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertNotNull("reply opens the compose screen", reply);
		assertEquals(Intent.ACTION_SENDTO, reply.getAction());
		assertTrue(reply.getDataString().endsWith("13700137003"));
		assertTrue(activity.isFinishing());
		shown.pause().stop().destroy();
		assertEquals("the next greeting may show again", 0,
				SettingManager.getInstanceWithContext(app).getFestivalEggRunning());
	}
}
