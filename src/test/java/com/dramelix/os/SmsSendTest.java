package com.dramelix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;
import com.dramelix.util.SmsMessageStore;

/** Sending an SMS as the chat screen does: the message goes to the outbox, then to the service. */
@RunWith(RobolectricTestRunner.class)
public class SmsSendTest {

	/** As ChatListActivity sends: the SMS is written to the outbox, then handed to the app. */
	private static MsgNode send(DrameLixApp app, String body) throws InterruptedException {
		return send(app, body, 0);
	}

	private static MsgNode send(DrameLixApp app, String body, int simId) throws InterruptedException {
		MsgNode msg = new MsgNode();
		msg.threadId = SmsMessageStore.findThreadIdByAddress("13912345678");
		msg.flags = -1;
		msg.state = 1;
		msg.kind = -1;
		msg.type = 4;
		msg.address = "13912345678";
		msg.body = body;
		msg.date = System.currentTimeMillis();
		msg.simId = simId;
		msg.msgId = SmsMessageStore.saveSms(msg.threadId, msg.address, msg.body, msg.date, msg.type, msg.state,
				msg.simId);
		app.sendMsgNode(msg);
		AppHost.waitUntil("the send", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null
				&& body.equals(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText()));
		return msg;
	}

	private static int kpi(String key) {
		Cursor c = SmsDatabaseHelper.getInstance().getReadableDatabase().rawQuery("select kpi_value from kpidata where kpi_key=?",
				new String[] { key });
		int value = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return value;
	}

	private static int smsType(DrameLixApp app, int id) {
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/" + id), new String[] { "type" }, null,
				null, null);
		assertTrue(c.moveToFirst());
		int type = c.getInt(0);
		c.close();
		return type;
	}

	@Test
	public void aSentSmsGoesOutAndIsMarkedSent() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MsgNode msg = send(app, "明早见。");

		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("SmsManager sent it", sent);
		assertEquals("13912345678", sent.getDestinationAddress());
		assertEquals("明早见。", sent.getText());

		// the radio reports the send: the message moves from the outbox to the sent box
		sent.getSentIntent().send(app, Activity.RESULT_OK, null);
		AppHost.waitUntil("the sent box and the count", () -> smsType(app, msg.msgId) == 2 && kpi("AC2") == 1);
		assertEquals(2, smsType(app, msg.msgId));

		// the send to a mobile number is counted once (KPI AC2)
		Cursor c = SmsDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
				"select kpi_value from kpidata where kpi_key=?", new String[] { "AC2" });
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
	}

	@Test
	public void aFailedSendIsRetriedOnceThenMarkedFailed() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MsgNode msg = send(app, "明早见。");
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.getLastSentTextMessageParams().getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		sms.clearLastSentTextMessageParams();
		AppHost.waitUntil("the send once more", () -> sms.getLastSentTextMessageParams() != null); // the send timer ticks every 800 ms of real time
		ShadowSmsManager.TextSmsParams again = sms.getLastSentTextMessageParams();
		assertNotNull("sent once more", again);
		again.getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		AppHost.waitUntil("the failed box and its notification", () -> smsType(app, msg.msgId) == 5
				&& !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		assertEquals("in the failed box", 5, smsType(app, msg.msgId));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("发送失败(1条)",
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
	}

	@Test
	public void anSmsForTheSecondSimGoesOutOnASingleSimPhone() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		send(app, "卡二发的。", 2);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("sent by the phone's one SmsManager", sent);
		assertEquals("卡二发的。", sent.getText());
	}
}
