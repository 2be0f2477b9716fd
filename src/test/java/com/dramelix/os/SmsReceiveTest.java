package com.dramelix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.SplashActivity;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.threadchat.ChatListActivity;

/** An SMS arrives as the system hands it to the default SMS app: SMS_DELIVER with its PDUs. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiveTest {

	/** An SMS-DELIVER PDU (3GPP TS 23.040) from +8613700137003, UCS-2 text, no SMSC. */
	static byte[] deliverPdu(String body) {
		return deliverPdu("8613700137003", body);
	}

	static byte[] deliverPdu(String digits, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC
		pdu.write(0x04); // SMS-DELIVER, no more messages
		pdu.write(digits.length());
		pdu.write(0x91); // international
		String d = digits.length() % 2 == 1 ? digits + "F" : digits;
		for (int i = 0; i < d.length(); i += 2)
			pdu.write(Character.digit(d.charAt(i + 1), 16) << 4 | Character.digit(d.charAt(i), 16));
		pdu.write(0x00); // PID
		pdu.write(0x08); // UCS-2
		byte[] scts = { 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x23 }; // 26-12-16 12:00:00 +08:00
		pdu.write(scts, 0, scts.length);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		return pdu.toByteArray();
	}

	/** The system delivers the SMS to this app, the default SMS app; the receiver starts MsgService. */
	private static void deliver(DrameLixApp app, String body) throws InterruptedException {
		deliver(app, "8613700137003", body);
	}

	private static void deliver(DrameLixApp app, String from, String body) throws InterruptedException {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
		deliver.putExtra("pdus", new Object[] { deliverPdu(from, body) });
		deliver.putExtra("format", "3gpp");
		shadowOf(app).clearStartedServices();
		new SmsReceiver().onReceive(app, deliver);
		Intent start = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver hands the SMS to MsgService", start);
		AppHost.service.onStartCommand(start, 0, 1);
		AppHost.settle();
	}

	@Test
	public void aDeliveredSmsLandsInTheListAsUnread() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		deliver(app, "到家了吗？");
		AppHost.waitUntil("the new SMS in the list, its prompt and notification", () -> app.telList.stream().anyMatch(o -> "到家了吗？".equals(((TelNode) o).body))
				&& shadowOf(app).peekNextStartedActivity() != null
				&& shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size() == 1);

		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "address", "read" },
				"body = ?", new String[] { "到家了吗？" }, null);
		assertTrue("the SMS is in the provider's inbox", c.moveToFirst());
		assertEquals(0, c.getInt(1));
		c.close();
		TelNode thread = null;
		for (Object o : app.telList)
			if ("到家了吗？".equals(((TelNode) o).body))
				thread = (TelNode) o;
		assertNotNull("the thread in the app's list shows the new SMS", thread);
		assertEquals("王芳", thread.name);
		assertEquals(3, thread.unreadCount);
		// the service's node for the sender, which the prompt asks for, counts the new SMS among the unread
		MsgNode sms = new MsgNode();
		sms.threadId = thread.groupId;
		sms.address = "13700137003";
		TelNode served = app.msgServiceStub.getContactByMsgNode(sms);
		assertEquals("王芳", served.name);
		assertEquals(3, served.unreadCount);
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertNotNull("the new-message prompt opens", prompt);
		assertEquals("com.sgchat.intent.prompt", prompt.getAction());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("a notification tells of it", 1, shadowOf(nm).getAllNotifications().size());

		// a tap on the notification opens the thread's chat through the splash (intro seen before)
		app.appSettings.setV101Boot(false);
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		Robolectric.buildActivity(SplashActivity.class, tap).create();
		Intent chat = AppHost.waitFor("a started chat", () -> shadowOf(app).getNextStartedActivity());
		assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
	}

	@Test
	public void aVerificationCodeShowsInAPopupInsteadOfThePrompt() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		deliver(app, "您的验证码是834512，5分钟内有效，请勿泄露。");
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		AppHost.waitUntil("the code's popup", () -> !((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
		List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		assertEquals(1, shown.size());
		View popup = shown.get(0);
		assertEquals("834 512", ((TextView) popup.findViewById(R.id.popup_code_codes)).getText().toString());
		assertNull("no prompt for a code", shadowOf(app).getNextStartedActivity());
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), new String[] { "read" },
				"body like ?", new String[] { "您的验证码是834512%" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("the code's SMS is read", 1, c.getInt(0));
		c.close();

		popup.findViewById(R.id.popup_code_close).performClick();
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
	}

	@Test
	public void withPromptAndNotificationSwitchedOffNeitherShows() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		// as the settings screen switches them: the store forwards each switch to the service
		app.appSettings.setMsgAlertSwitcher(false);
		app.appSettings.setMsgStatusBarNotificationSwitcher(false);
		AppHost.settle();
		deliver(app, "到家了吗？");
		assertNull("no prompt", shadowOf(app).getNextStartedActivity());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("no notification", 0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void spamFromAStrangerIsInterceptedAndKeptAside() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		app.appSettings.setSpamSms(true); // off until the user turns it on in the settings
		// the app starts its spam engine 5 s after the start
		AppHost.waitUntil("the spam engine", () -> com.evrovan.hmt.sdk.manager.HMTManager.getInstance().isInitialized());
		AppHost.settle();
		int threads = app.telList.size();
		deliver(app, "8613811112222", "您好，本公司长期代开发票，税点低，欢迎来电咨询办理。");
		AppHost.waitUntil("the spam notification", () -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		assertEquals("not in the list", threads, app.telList.size());
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), null, "address like ?",
				new String[] { "%13811112222" }, null);
		assertEquals("not in the inbox", 0, c.getCount());
		c.close();
		c = SmsDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
				"select body from spammsg where address like ?", new String[] { "%13811112222" });
		assertTrue("kept among the spam", c.moveToFirst());
		c.close();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("垃圾短信", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
		assertNull("no prompt", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anSmsFromANewNumberStartsAThreadInTheList() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		int threads = app.telList.size();
		deliver(app, "8613600001111", "你好，我是新同事小刘。");
		AppHost.waitUntil("the new thread", () -> app.telList.size() == threads + 1);
		assertEquals(threads + 1, app.telList.size());
		TelNode added = null;
		for (Object o : app.telList)
			if ("你好，我是新同事小刘。".equals(((TelNode) o).body))
				added = (TelNode) o;
		assertNotNull(added);
		assertEquals(1, added.unreadCount);
		assertTrue(added.groupId > 0);
	}
}
