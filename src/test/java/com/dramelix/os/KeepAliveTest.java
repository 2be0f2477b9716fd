package com.dramelix.os;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Service;
import android.content.Intent;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;

/** The manifest's keep-alive receivers start MsgService, which asks to be restarted when killed. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

	/** The start of MsgService with the action expected that the broadcast brings. */
	private static Intent startedBy(DrameLixApp app, String broadcast, String expected) throws InterruptedException {
		AppHost.settle(); // the app's own start first
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(broadcast));
		AppHost.settle();
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;)
			if (start.getComponent().getClassName().equals(MsgService.class.getName())
					&& (expected == null ? start.getAction() == null : expected.equals(start.getAction())))
				return start;
		throw new AssertionError(broadcast + " starts MsgService with " + expected);
	}

	@Test
	public void bootWakeupAndUnlockStartTheService() throws Exception {
		DrameLixApp app = AppHost.install();
		Intent boot = startedBy(app, Intent.ACTION_BOOT_COMPLETED, "Action_Boot_App_Start");
		assertEquals(Service.START_STICKY, AppHost.service.onStartCommand(boot, 0, 1));
		startedBy(app, "com.dramelix.wakeup", "Action_Service_Keep");
		// on unlock the watchdog finds no service of the app running
		startedBy(app, Intent.ACTION_USER_PRESENT, null);
	}
}
