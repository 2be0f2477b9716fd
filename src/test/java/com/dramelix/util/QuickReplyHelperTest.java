package com.dramelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.widget.PopupQuickType;
import com.dramelix.widget.PopupSuggestion;

/**
 * The quick-reply and correction service: a server answer (the frames its server sends) reaches
 * the screen's callback, which shows the popup as ChatListActivity and PromptPage do; a tap on an
 * entry writes it into the input.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyHelperTest {

	private static void answer(QuickReplyHelper helper, int request, String text, byte[] bytes) {
		HttpResult result = new HttpResult();
		result.timestamp = System.currentTimeMillis();
		result.text = text;
		result.bytes = bytes;
		Message msg = helper.handler.obtainMessage(QuickReplyHelper.MSG_SEND_REQUEST_SUCC, request, 0, result);
		helper.handler.sendMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] le(String s) throws Exception {
		return s.getBytes("UTF-16LE");
	}

	private static ViewGroup items(android.widget.PopupWindow popup) {
		ViewGroup root = (ViewGroup) popup.getContentView();
		return (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void quickReplyWordsShowAndATapFillsTheInput() throws Exception {
		AppHost.install();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final EditText input = new EditText(activity);
		activity.setContentView(input);
		final PopupQuickType popup = PopupQuickType.create(activity);
		QuickReplyHelper helper = QuickReplyHelper.getInstance();
		helper.replyCallback = new ReplyCallback() {
			public void onReplyReceived(QuickTypeResult res) {
				QuickReplyHelper.showQuickTypePopup(activity, popup, input, res);
			}
		};

		// length byte (words + 4), a pad byte, the GBK words split by tabs, the id, the check byte
		byte[] words = "好的\t马上到".getBytes("gbk");
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(words.length + 4);
		frame.write(0);
		frame.write(words);
		frame.write(7);
		frame.write(0);
		answer(helper, QuickReplyHelper.Msg_Send_Reply_Body, "到哪了", frame.toByteArray());

		assertTrue(popup.isShowing());
		ViewGroup items = items(popup);
		assertEquals(3, items.getChildCount()); // two words and the divider between them
		items.getChildAt(2).performClick();
		assertEquals("马上到", input.getText().toString());
		assertFalse(popup.isShowing());
	}

	@Test
	public void aCorrectionShowsAndATapReplacesTheWrongWord() throws Exception {
		AppHost.install();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final EditText input = new EditText(activity);
		activity.setContentView(input);
		input.setText("你号明天见");
		final PopupSuggestion popup = PopupSuggestion.create(activity);
		QuickReplyHelper helper = QuickReplyHelper.getInstance();
		helper.validCallback = new ValidCallback() {
			public void onValidReceived(ArrayList res) {
				QuickReplyHelper.showValidPopup(activity, popup, input, res);
			}
		};

		// L, 0, the original (UTF-16LE), the keyword (GBK), then the items: position and length in
		// bytes, the wrong and the right word (UTF-16LE); the check byte last
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(le("你号明天见").length);
		body.write(0);
		body.write(le("你号明天见"));
		body.write("明天".getBytes("gbk").length);
		body.write(0);
		body.write("明天".getBytes("gbk"));
		body.write(1);
		body.write(0);
		body.write(2);
		body.write(0);
		body.write(2);
		body.write(0);
		body.write(le("号"));
		body.write(2);
		body.write(0);
		body.write(le("好"));
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(body.size());
		frame.write(0);
		frame.write(body.toByteArray());
		frame.write(0);
		answer(helper, QuickReplyHelper.VALID_HTTP_MSG, "你号明天见", frame.toByteArray());

		assertTrue(popup.isShowing());
		ViewGroup items = items(popup);
		assertEquals(1, items.getChildCount()); // the one correction (the keyword row is cleared with the old rows)
		assertEquals("号->好", ((TextView) items.getChildAt(0)).getText().toString());
		items.getChildAt(0).performClick();
		assertEquals("你好明天见", input.getText().toString());
		assertFalse(popup.isShowing());
	}
}
