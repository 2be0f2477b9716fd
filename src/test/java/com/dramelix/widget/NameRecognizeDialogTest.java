package com.dramelix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.ClipboardManager;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.kernel.PeopleRecognizer;

/**
 * The testers' "report case" dialog (opened from a message's menu when the owner's card holds a
 * report-case entry): it shows the recogniser's reading, copies the report and shares it.
 */
@RunWith(RobolectricTestRunner.class)
public class NameRecognizeDialogTest {

	@Test
	public void showsTheReadingCopiesAndSharesTheReport() {
		AppHost.install();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MsgNode msg = new MsgNode();
		msg.body = "【招商银行】您的验证码是382615，5分钟内有效。";
		String reading = PeopleRecognizer.getInstance().bodyRecognizeFormat(msg.body);
		assertTrue(reading, reading.contains("382615"));

		NameRecognizeDialog dialog = new NameRecognizeDialog(activity); // as RecognizeClickListener opens it
		dialog.showFor(msg);
		assertEquals(reading.trim(), ((TextView) dialog.findViewById(R.id.name_recog_dlg_body)).getText().toString());

		String report = "【报case】\n" + msg.body + "\n******\n" + reading;
		dialog.findViewById(R.id.name_recog_dlg_copy).performClick();
		assertEquals(report, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		// no chat app installed: the share goes through a chooser of the text receivers
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo notes = new ResolveInfo();
		notes.activityInfo = new ActivityInfo();
		notes.activityInfo.packageName = "com.example.notes";
		notes.activityInfo.name = "ShareActivity";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, notes);
		dialog.findViewById(R.id.name_recog_dlg_share).performClick();
		Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(report, shared.getStringExtra(Intent.EXTRA_TEXT));
	}
}
