/*
 * Shows a small paste bubble just above an EditText; tapping the bubble inserts the clipboard text
 * at the cursor. show builds the popup and must run before isShowing or dismiss, because
 * popupWindow stays null until then. The popup closes on a paste, on a tap in the input field, or
 * after five seconds through DismissPopupTask. Showing the bubble and pasting each report
 * analytics events.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.LayoutUtil;

class PastePopupHelper implements PopupWindow.OnDismissListener {
	Context context;
	PopupWindow popupWindow;
	final EditText inputField;

	PastePopupHelper(Context context, EditText et) {
		this.context = context;
		this.inputField = et;
	}

	void show() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.paste_win, null);
		final View vg = view.findViewById(R.id.pasteWinRoot);
		vg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				String text = clipboard.getText().toString();
				StringBuilder builder = new StringBuilder(inputField.getText()
						.toString());
				// Insertion happens at the selection start. For example, "abc" with the cursor at
				// 1 and clipboard "XY" becomes "aXYbc", with the cursor set to 3, right after the
				// pasted text.
				int pos = inputField.getSelectionStart();
				builder.insert(pos, text);
				inputField.setText(builder);
				inputField.setSelection(pos + text.length());
				popupWindow.dismiss();

				KpiMgr.submitUrl("b112");
				com.umeng.analytics.MobclickAgent.onEvent(context, "b112");
			}
		});
		this.inputField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// These are the field's screen coordinates; subtracting the popup height from y places the
		// bubble directly above the field.
		int[] location = new int[2];
		inputField.getLocationOnScreen(location);
		int width = LayoutUtil.dpToPx(context, 60.0F);
		int height = LayoutUtil.dpToPx(context, 36.0F);
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(view);
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.setTouchable(true);
		// Alpha 0 makes the background fully transparent, so only the inflated layout is visible.
		ColorDrawable drawable = new ColorDrawable(Color.parseColor("#000000"));
		drawable.setAlpha(0);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setOnDismissListener(this);
		popupWindow.showAtLocation(inputField, Gravity.NO_GRAVITY,
				location[0], location[1] - height);

		new DismissPopupTask(popupWindow).execute();

		KpiMgr.submitUrl("b111");
		com.umeng.analytics.MobclickAgent.onEvent(context, "b111");
	}

	boolean isShowing() {
		return popupWindow.isShowing();
	}

	void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onDismiss() {
	}
}
