package com.dramelix.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.threadchat.ChatListActivity;
import com.dramelix.ui.MainActivity;
import com.dramelix.util.SmsMessageStore;

/** A bank's chat: its "openactivity BankCardsActivity" menu lists the cards; a card lists its transactions. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsActivityTest {

	@Test
	public void theBankMenuListsTheCardAndItsTransactions() throws Exception {
		DrameLixApp app = AppHost.install();
		int thread = SmsMessageStore.findThreadIdByAddress("95555");
		SmsMessageStore.saveSms(thread, "95555", "【招商银行】您尾号1234的储蓄卡10月29日14:30收入人民币1,000.00元，余额5,000.00元。",
				System.currentTimeMillis(), 1, 1, 0);
		AppHost.load(app); // the app loads its list, the bank's thread among it
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		app.openChat(main, "95555", null);
		ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		AppHost.waitUntil("the chat's messages", () -> ((ListView) chat.findViewById(R.id.listview)).getAdapter() != null
				&& ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount() > 0);
		ReflectionHelpers.callInstanceMethod(chat, "handleAppMenuAction",
				ClassParameter.from(String.class, "BankCardsActivity"), ClassParameter.from(String.class, null),
				ClassParameter.from(String.class, "openactivity"));
		Intent cardsIntent = shadowOf(chat).getNextStartedActivity();
		assertEquals(BankCardsActivity.class.getName(), cardsIntent.getComponent().getClassName());

		BankCardsActivity cards = Robolectric.buildActivity(BankCardsActivity.class, cardsIntent).setup().get();
		AppHost.waitUntil("the cards", () -> ((ListView) cards.findViewById(R.id.bank_cards_list)).getAdapter() != null
				&& ((ListView) cards.findViewById(R.id.bank_cards_list)).getAdapter().getCount() > 0);
		ListView list = (ListView) cards.findViewById(R.id.bank_cards_list);
		assertEquals(1, list.getAdapter().getCount());
		View card = list.getAdapter().getView(0, null, list);
		String shown = TrainTicketsActivityTest.texts(card);
		assertTrue(shown, shown.contains("1234"));

		card.performClick();
		Intent transIntent = shadowOf(cards).getNextStartedActivity();
		assertEquals(BankTransActivity.class.getName(), transIntent.getComponent().getClassName());
		BankTransActivity trans = Robolectric.buildActivity(BankTransActivity.class, transIntent).setup().get();
		ListView rows = (ListView) trans.findViewById(R.id.bank_trans_list);
		View row = rows.getAdapter().getView(0, null, rows);
		assertTrue(TrainTicketsActivityTest.texts(row), TrainTicketsActivityTest.texts(row).contains("+1,000.00"));
		row.performClick(); // the transaction's dialog, with the balance and the SMS
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("5,000.00", ((TextView) dlg.findViewById(R.id.bank_trans_balance)).getText().toString());
		assertTrue(((TextView) dlg.findViewById(R.id.bank_sms_text)).getText().toString().contains("收入人民币1,000.00元"));
	}
}
