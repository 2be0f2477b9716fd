package com.dramelix.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.util.LayoutUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A message's numbers and web addresses become clickable spans (LayoutUtil.linkifyTextView, as the
 * chat and list holders call it); the e-mail's domain does not.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkifyTest {

	private static String spanned(Spanned text, Class<?> type) {
		StringBuilder sb = new StringBuilder();
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
			if (type.isInstance(span))
				sb.append('[').append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(']');
		return sb.toString();
	}

	private static void tap(Activity activity, String label) {
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.titled_popup_menu_maincontent);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			if (label.equals(item.getTag(R.id.titled_popup_menu_item_tag)))
				item.performClick();
		}
	}

	@Test
	public void anAddressWithoutSchemeOpensOverHttpAndIsCopiedAsWritten() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView view = new TextView(activity);
		activity.setContentView(view);
		view.setText("详情见 www.example.com/t 。");
		LayoutUtil.linkifyTextView(view);
		Spanned text = (Spanned) view.getText();
		ClickableSpan url = text.getSpans(0, text.length(), WebAddrSpan.class)[0];

		url.onClick(view);
		tap(activity, "打开链接");
		assertEquals("http://www.example.com/t", shadowOf(activity).getNextStartedActivity().getDataString());

		url.onClick(view);
		tap(activity, "复制链接");
		android.text.ClipboardManager clip = (android.text.ClipboardManager) activity
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("www.example.com/t", clip.getText().toString());
	}

	@Test
	public void numberAndUrlBecomeLinksAndTheNumberMenuDials() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView view = new TextView(activity);
		activity.setContentView(view);
		view.setText("请致电 139-1234-5678 或看 http://www.example.com/a?b=1 ，邮件 li@mail.example.com ，编号 12-34");

		LayoutUtil.linkifyTextView(view);

		Spanned text = (Spanned) view.getText();
		assertEquals("[139-1234-5678]", spanned(text, PhoneNumberSpan.class));
		assertEquals("[http://www.example.com/a?b=1]", spanned(text, WebAddrSpan.class));

		ClickableSpan phone = text.getSpans(0, text.length(), PhoneNumberSpan.class)[0];
		phone.onClick(view);
		tap(activity, "拨号");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());
	}
}
