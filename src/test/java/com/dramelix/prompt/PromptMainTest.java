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
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.os.SmsReceiver;

/** An SMS arrives; MsgService opens the new-message prompt; the user replies from it. */
@RunWith(RobolectricTestRunner.class)
public class PromptMainTest {

	/**
	 * The host's part for LocalActivityManager's embedded activities under SDK 35: a system context
	 * and a package manager that answers getSdkSandboxPackageName (Robolectric's throws on it).
	 */
	static void hostEmbeddedActivities(DrameLixApp app) throws Exception {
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
	static byte[] deliverPdu(String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] head = { 0x00, 0x04, 13, (byte) 0x91, 0x68, 0x31, 0x07, 0x10, 0x73, 0x00, (byte) 0xF3, 0x00, 0x08,
				0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x23 };
		pdu.write(head, 0, head.length);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		return pdu.toByteArray();
	}

	@Test
	public void anIncomingSmsOpensThePromptAndTheReplyIsSent() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		hostEmbeddedActivities(app);
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
		deliver.putExtra("pdus", new Object[] { deliverPdu("晚上一起吃饭吗？") });
		deliver.putExtra("format", "3gpp");
		shadowOf(app).clearStartedServices();
		new SmsReceiver().onReceive(app, deliver);
		AppHost.service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		AppHost.run(3000);
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertNotNull("MsgService opens the prompt", prompt);
		assertEquals("com.sgchat.intent.prompt", prompt.getAction());

		PromptMain main = Robolectric.buildActivity(PromptMain.class, prompt).setup().get();
		AppHost.run(2000);
		PromptPage page = (PromptPage) main.getLocalActivityManager().getActivity("13700137003");
		assertNotNull("a page for the sender", page);
		ListView list = (ListView) page.findViewById(R.id.prompt_page_list);
		boolean shown = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown |= "晚上一起吃饭吗？".equals(((MsgNodeEx) list.getAdapter().getItem(i)).body);
		assertTrue("the page lists the new SMS", shown);

		page.findViewById(R.id.prompt_btn_reply).performClick();
		AppHost.run(500);
		((EditText) page.findViewById(R.id.prompt_message_edit)).setText("好的，七点见。");
		page.findViewById(R.id.prompt_btn_send).performClick();
		AppHost.run(3000);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("the reply goes out", sent);
		assertTrue(sent.getDestinationAddress().endsWith("13700137003"));
		assertEquals("好的，七点见。", sent.getText());
	}
}
