package com.dramelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.threadchat.ChatListActivity;
import com.dramelix.threadchat.ChatListActivityTest;
import com.dramelix.widget.PopupQuickType;
import com.dramelix.widget.PopupSuggestion;
import com.evrovan.wallpaper.util.WallpaperConfig;

import app.server.AppServer;

/**
 * The quick-reply and correction service as the open chat uses it: an incoming message asks the
 * server (through HttpPostTask) for reply words, a tap on one fills the input; a typo typed in the
 * input asks it for corrections, a tap on one mends the text.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyHelperTest {

	/** The popup of the type that shows last, or null while none shows. */
	static <T extends PopupWindow> T showing(Class<T> type) {
		PopupWindow popup = shadowOf(DrameLixApp.getInstance()).getLatestPopupWindow();
		return type.isInstance(popup) && popup.isShowing() ? type.cast(popup) : null;
	}

	/** The rows of the popup (its content's scroll view's item container). */
	static ViewGroup items(PopupWindow popup) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void theServersReplyWordsAndCorrectionsFillTheInput() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		AppServer server = AppServer.start();
		try {
			WallpaperConfig.getInstance(app).setServerUrl(server.url());
			ChatListActivity chat = ChatListActivityTest.open(app, "王芳");
			EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
			ChatListActivityTest.receive(app, chat, "你到哪了？");
			AppHost.waitUntil("the reply words show", () -> showing(PopupQuickType.class) != null);
			ViewGroup words = items(showing(PopupQuickType.class));
			assertEquals("快到了", ((TextView) words.getChildAt(0)).getText().toString());
			words.getChildAt(2).performClick(); // the second word (a divider stands between)
			assertEquals("马上到", input.getText().toString());

			input.setText("我马尚到");
			AppHost.waitUntil("the correction shows", () -> showing(PopupSuggestion.class) != null);
			ViewGroup fixes = items(showing(PopupSuggestion.class));
			assertEquals("马尚->马上", ((TextView) fixes.getChildAt(0)).getText().toString());
			fixes.getChildAt(0).performClick();
			assertEquals("我马上到", input.getText().toString());
			assertNull(showing(PopupSuggestion.class));
			assertEquals("[你到哪了？, 我马尚到]", server.quickType.asked.toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aLongTextInTheInputLeavesTheCorrectionsWorking() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		AppServer server = AppServer.start();
		try {
			WallpaperConfig.getInstance(app).setServerUrl(server.url());
			ChatListActivity chat = ChatListActivityTest.open(app, "王芳");
			EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
			StringBuilder text = new StringBuilder();
			while (text.length() < 1100)
				text.append("会议资料我已经整理好了。");
			input.setText(text);
			AppHost.run(1000); // the check goes out 300 ms after the last edit

			input.setText("我马尚到");
			AppHost.waitUntil("the correction shows", () -> showing(PopupSuggestion.class) != null);
			assertEquals("马尚->马上", ((TextView) items(showing(PopupSuggestion.class)).getChildAt(0)).getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aCorrectionReplyOfMoreThan127BytesShowsItsCorrections() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		AppServer server = AppServer.start();
		try {
			WallpaperConfig.getInstance(app).setServerUrl(server.url());
			ChatListActivity chat = ChatListActivityTest.open(app, "王芳");
			EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
			input.setText("你号，我以经出门了，马尚就到，在见"); // four typos: a reply of 133 bytes
			AppHost.waitUntil("the corrections show", () -> showing(PopupSuggestion.class) != null);
			ViewGroup fixes = items(showing(PopupSuggestion.class));
			assertEquals(4, fixes.getChildCount());
			assertEquals("马尚->马上", ((TextView) fixes.getChildAt(0)).getText().toString());
		} finally {
			server.stop();
		}
	}
}
