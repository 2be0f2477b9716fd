package com.dramelix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.provider.Telephony;

import com.dramelix.AppHost;

/** The prompt to make the app the default SMS app: it outlives a rotation, and its button asks the system. */
@RunWith(RobolectricTestRunner.class)
public class DefaultSmsPromptTest {

	@Test
	public void thePromptOutlivesARotationAndAsksToBeTheDefault() throws Exception {
		AppHost.install();
		ActivityController<KitKatDefaultSmsDialog> controller = Robolectric.buildActivity(KitKatDefaultSmsDialog.class).setup();
		controller.recreate();
		KitKatDefaultSmsDialog activity = controller.get();
		assertEquals(1, activity.getFragmentManager().getFragments().size());
		AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}
}
