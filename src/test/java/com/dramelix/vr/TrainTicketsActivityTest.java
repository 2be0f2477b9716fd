package com.dramelix.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.ui.MainActivity;
import com.dramelix.threadchat.ChatListActivity;
import com.dramelix.util.SmsMessageStore;

/** A chat holding a ticket SMS: its "openticket" menu lists the ticket; the row opens the ticket. */
@RunWith(RobolectricTestRunner.class)
public class TrainTicketsActivityTest {


	static String texts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			return ((TextView) view).getText() + " | ";
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s.append(texts(((ViewGroup) view).getChildAt(i)));
		return s.toString();
	}

	@Test
	public void theTicketMenuListsTheRecognisedTicketAndOpensIt() throws Exception {
		DrameLixApp app = AppHost.install();
		// a ticket for a train three days ahead: the list shows the tickets still valid
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		String train = "订单E123456789,张三您已购" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH)
				+ "日G101次05车12A号,北京南站14:00开。【铁路客服】";
		int thread = SmsMessageStore.findThreadIdByAddress("12306");
		SmsMessageStore.saveSms(thread, "12306", train, System.currentTimeMillis(), 1, 1, 0);
		AppHost.load(app); // the app loads its list, the ticket's thread among it
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		app.openChat(main, "12306", null);
		Intent open = shadowOf(main).getNextStartedActivity();
		ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, open).setup().get();
		AppHost.waitUntil("the chat's messages", () -> ((ListView) chat.findViewById(R.id.listview)).getAdapter() != null
				&& ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount() > 0);
		ReflectionHelpers.callInstanceMethod(chat, "handleAppMenuAction", ClassParameter.from(String.class, null),
				ClassParameter.from(String.class, null), ClassParameter.from(String.class, "openticket"));
		AppHost.waitUntil("the ticket list to open", () -> shadowOf(chat).peekNextStartedActivity() != null);
		Intent list = shadowOf(chat).getNextStartedActivity();
		assertNotNull("the ticket list opens", list);
		assertEquals(TrainTicketsActivity.class.getName(), list.getComponent().getClassName());

		TrainTicketsActivity tickets = Robolectric.buildActivity(TrainTicketsActivity.class, list).setup().get();
		AppHost.waitUntil("the tickets", () -> ((ListView) tickets.findViewById(R.id.train_tickets_listview)).getAdapter() != null
				&& ((ListView) tickets.findViewById(R.id.train_tickets_listview)).getAdapter().getCount() > 0);
		ListView rows = (ListView) tickets.findViewById(R.id.train_tickets_listview);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		String shown = texts(row);
		assertTrue(shown, shown.contains("G101") && shown.contains("北京南"));

		row.performClick();
		Intent one = shadowOf(tickets).getNextStartedActivity();
		assertEquals(SingleTrainTicketActivity.class.getName(), one.getComponent().getClassName());
		SingleTrainTicketActivity detail = Robolectric.buildActivity(SingleTrainTicketActivity.class, one).setup().get();
		assertEquals("G101", ((TextView) detail.findViewById(R.id.railway_train_num)).getText().toString());
		assertEquals(train, ((TextView) detail.findViewById(R.id.railway_ticket_sms_text)).getText().toString());
	}
}
