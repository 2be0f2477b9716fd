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

	@Test
	public void aSentSmsGoesOutAndIsMarkedSent() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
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
		AppHost.run(2000);

		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("SmsManager sent it", sent);
		assertEquals("13912345678", sent.getDestinationAddress());
		assertEquals("明早见。", sent.getText());

		// the radio reports the send: the message moves from the outbox to the sent box
		sent.getSentIntent().send(app, Activity.RESULT_OK, null);
		AppHost.run(2000);
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/" + msg.msgId), new String[] { "type" },
				null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(2, c.getInt(0));
		c.close();
	}
}
