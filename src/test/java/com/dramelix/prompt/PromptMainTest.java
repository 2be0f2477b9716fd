package com.dramelix.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.os.SmsReceiver;
import com.dramelix.util.SmsMessageStore;

/** An SMS arrives; MsgService opens the new-message prompt; the user replies from it. */
@RunWith(RobolectricTestRunner.class)
public class PromptMainTest {

	/**
	 * The host's part for LocalActivityManager's embedded activities under SDK 35: a system context
	 * and a package manager that answers getSdkSandboxPackageName (Robolectric's throws on it).
	 */
	public static void hostEmbeddedActivities(DrameLixApp app) throws Exception {
		Class<?> atClass = Class.forName("android.app.ActivityThread");
		Object at = ReflectionHelpers.callStaticMethod(atClass, "currentActivityThread");
		ReflectionHelpers.setField(at, "mSystemContext", app.getBaseContext());
		Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
		final Object orig = ReflectionHelpers.getStaticField(atClass, "sPackageManager");
		Object wrap = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] { ipm }, (proxy, m, args) -> {
			if (m.getName().equals("getSdkSandboxPackageName"))
				return "com.android.sdksandbox";
			try {
				return m.invoke(orig, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
		ReflectionHelpers.setStaticField(atClass, "sPackageManager", wrap);
		ReflectionHelpers.setField(app.getPackageManager(), "mPM", wrap);
	}

	/** An SMS-DELIVER PDU from +8613700137003 (王芳), UCS-2 text, no SMSC. */
	public static byte[] deliverPdu(String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] head = { 0x00, 0x04, 13, (byte) 0x91, 0x68, 0x31, 0x07, 0x10, 0x73, 0x00, (byte) 0xF3, 0x00, 0x08,
				0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x23 };
		pdu.write(head, 0, head.length);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		return pdu.toByteArray();
	}

	/** Runs the app until MsgService's send timer (a real-time Timer thread) has handed the text to the radio. */
	static ShadowSmsManager.TextSmsParams sentSms(String text) throws InterruptedException {
		AppHost.waitUntil("the radio to get " + text, () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null
				&& text.equals(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText()));
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The app, the default SMS app, gets an SMS of this text from 王芳; returns the prompt MsgService opens for it. */
	static Intent deliverAndWaitForPrompt(DrameLixApp app, String body) throws InterruptedException {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
		deliver.putExtra("pdus", new Object[] { deliverPdu(body) });
		deliver.putExtra("format", "3gpp");
		shadowOf(app).clearStartedServices();
		new SmsReceiver().onReceive(app, deliver);
		AppHost.service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		AppHost.waitUntil("the prompt", () -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void anIncomingSmsOpensThePromptAndTheReplyIsSent() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		hostEmbeddedActivities(app);
		Intent prompt = deliverAndWaitForPrompt(app, "晚上一起吃饭吗？");
		assertNotNull("MsgService opens the prompt", prompt);
		assertEquals("com.sgchat.intent.prompt", prompt.getAction());

		PromptMain main = Robolectric.buildActivity(PromptMain.class, prompt).setup().get();
		AppHost.waitUntil("the sender's page", () -> main.getLocalActivityManager().getActivity("13700137003") != null);
		AppHost.settle();
		PromptPage page = (PromptPage) main.getLocalActivityManager().getActivity("13700137003");
		assertNotNull("a page for the sender", page);
		ListView list = (ListView) page.findViewById(R.id.prompt_page_list);
		boolean shown = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown |= "晚上一起吃饭吗？".equals(((MsgNodeEx) list.getAdapter().getItem(i)).body);
		assertTrue("the page lists the new SMS", shown);

		page.findViewById(R.id.prompt_btn_reply).performClick();
		AppHost.settle();
		((EditText) page.findViewById(R.id.prompt_message_edit)).setText("好的，七点见。");
		page.findViewById(R.id.prompt_btn_send).performClick();
		ShadowSmsManager.TextSmsParams sent = sentSms("好的，七点见。");
		AppHost.waitUntil("the thread read and the prompt closed", () -> {
			Cursor read = app.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "read" }, "body = ?",
					new String[] { "晚上一起吃饭吗？" }, null);
			boolean done = read.moveToFirst() && read.getInt(0) == 1 && main.isFinishing();
			read.close();
			return done;
		});
		assertNotNull("the reply goes out", sent);
		assertTrue(sent.getDestinationAddress().endsWith("13700137003"));
		assertEquals("好的，七点见。", sent.getText());
		// sending closes the page, the service marks the thread read, the prompt closes
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "read" },
				"body = ?", new String[] { "晚上一起吃饭吗？" }, null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
		assertTrue(main.isFinishing());
	}

	@Test
	public void deletingTheConversationFromThePromptClosesTheDialogAndDeletesTheSms() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		hostEmbeddedActivities(app);
		PromptMain main = Robolectric.buildActivity(PromptMain.class, deliverAndWaitForPrompt(app, "明天开会改到九点。")).setup().get();
		AppHost.waitUntil("the sender's page", () -> main.getLocalActivityManager().getActivity("13700137003") != null);
		AppHost.settle();
		PromptPage page = (PromptPage) main.getLocalActivityManager().getActivity("13700137003");

		page.findViewById(R.id.prompt_btn_del).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alart_prmopt_btn_right).performClick();
		AppHost.waitUntil("the SMS deleted", () -> {
			Cursor left = app.getContentResolver().query(Uri.parse("content://sms"), new String[] { "_id" }, "body = ?",
					new String[] { "明天开会改到九点。" }, null);
			boolean gone = left.getCount() == 0;
			left.close();
			return gone;
		});
		assertTrue("the confirm dialog closes", !dialog.isShowing());
	}

	@Test
	public void aFailedSendOpensThePromptAndResendSendsItAgain() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		hostEmbeddedActivities(app);
		MsgNode msg = new MsgNode();
		msg.threadId = SmsMessageStore.findThreadIdByAddress("13912345678");
		msg.flags = -1;
		msg.state = 1;
		msg.kind = -1;
		msg.type = 4;
		msg.address = "13912345678";
		msg.body = "明早见。";
		msg.date = System.currentTimeMillis();
		msg.msgId = SmsMessageStore.saveSms(msg.threadId, msg.address, msg.body, msg.date, msg.type, msg.state,
				msg.simId);
		app.sendMsgNode(msg);
		// the radio fails it twice: once it is retried, then it is handed to the prompt
		for (int i = 0; i < 2; i++) {
			ShadowSmsManager.TextSmsParams sent = sentSms("明早见。");
			shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
			sent.getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		}
		AppHost.waitUntil("the prompt", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertNotNull("MsgService opens the prompt", prompt);
		assertEquals("com.sgchat.intent.prompt", prompt.getAction());

		PromptMain main = Robolectric.buildActivity(PromptMain.class, prompt).setup().get();
		AppHost.waitUntil("the failed messages' page", () -> main.getLocalActivityManager().getActivity("000000") != null);
		PromptPage page = (PromptPage) main.getLocalActivityManager().getActivity("000000"); // failed messages share one page
		assertNotNull("a page for the failed message", page);
		page.findViewById(R.id.prompt_btn_resend).performClick();
		ShadowSmsManager.TextSmsParams again = sentSms("明早见。");
		assertNotNull("resend sends it again", again);
		assertEquals("明早见。", again.getText());
		assertTrue(main.isFinishing());
	}
}
