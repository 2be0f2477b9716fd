/*
 * A vertical, non-focusable popup that lists suggestion rows above an input. Underlined keyword
 * rows open a link, and red source->corrected rows apply a spelling fix. create chooses the
 * PopupWindow constructor by SDK level, and init builds the background, the scroll view and the
 * row container. showAfterLayout posts a delayed message to PopupSuggestionHandler, which calls
 * showForLayout to dismiss the popup and show it again above the anchor. showOnView shows the
 * popup at once and records a KPI event.
 */
package com.dramelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;
import com.dramelix.util.ValidItem;

public class PopupSuggestion extends PopupWindow {
	DrameLixApp app;
	Context context;
	private LinearLayout rootLayout;
	private LinearLayout itemContainer;
	private ScrollView scrollView;
	/**
	 * Created when the field is initialised, so the handler binds to the looper of the thread that
	 * constructs the popup, and that thread must have a looper.
	 */
	private Handler showHandler = new PopupSuggestionHandler(this);

	private LinearLayout.LayoutParams itemParams;

	private PopupSuggestion(Context context) {
		super(context);
		init(context);
	}

	private PopupSuggestion(Context context, int paramInt) {
		super();
		FileLogger.debug("PopupSuggestion", "PopupSuggestion sdk In");
		init(context);
	}

	public static PopupSuggestion create(Context context) {
		if (Build.VERSION.SDK_INT < 11) {
			return new PopupSuggestion(context);
		}
		return new PopupSuggestion(context, 0);
	}

	private void init(Context context) {
		FileLogger.debug("PopupSuggestion", "PopupSuggestion In");
		this.context = context;
		this.app = DrameLixApp.getInstance();
		this.rootLayout = new LinearLayout(context);
		setContentView(this.rootLayout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		this.itemParams.gravity = Gravity.CENTER;
		this.rootLayout.setLayoutParams(this.itemParams);
		this.rootLayout.setPadding(10, 10, 10, 0);
		this.rootLayout.setBackgroundResource(R.drawable.prompt_reply_tips_bg);

		this.scrollView = new ScrollView(context);
		this.itemContainer = new LinearLayout(this.context);

		// Suggestions stack as rows.
		this.itemContainer.setOrientation(LinearLayout.VERTICAL);
		this.itemContainer.setLayoutParams(this.itemParams);
		this.scrollView.addView(this.itemContainer);
		this.rootLayout.addView(this.scrollView);
		setFocusable(false);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.prompt_reply_tips_anim);
	}

	final void showForLayout(View anchor) {
		FileLogger.debug("PopupSuggestion", "showForLayout In");

		// showAtLocation does nothing while the popup is already showing, so dismissing first lets
		// the popup reappear at a position computed from the current rows.
		dismiss();
		showAboveView(anchor);
	}

	private void showAboveView(View anchor) {
		FileLogger.debug("PopupSuggestion", "doShowOnView In");
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		// measure(0, 0) uses UNSPECIFIED specs and yields the content's natural height, so the
		// popup's bottom edge sits at the anchor's top. For example, anchor top 900 and content
		// 240 px put y at 660.
		getContentView().measure(0, 0);
		int contentHeight = getContentView().getMeasuredHeight();
		showAtLocation(anchor, 0, location[0], location[1] - contentHeight);
	}

	public void clearItems() {
		FileLogger.debug("PopupSuggestion", "resetView In");
		this.itemContainer.removeAllViews();
	}

	public void showAfterLayout(View anchor) {
		FileLogger.debug("PopupSuggestion", "showAfterLayout In");

		Message msg = this.showHandler.obtainMessage(1000);
		msg.what = 1000;
		msg.obj = anchor;
		// Removing pending messages first keeps only the newest request, so several calls within
		// 200 ms lead to one show, for the latest anchor.
		this.showHandler.removeMessages(1000);
		this.showHandler.sendMessageDelayed(msg, 200L);
	}

	public void restoreAndDismiss(EditText typeEdit) {
		if (isShowing()) {
			// Setting the text again as a plain string clears spans, such as the red marking from
			// addCorrectWord, before the popup closes; nothing happens when the popup is not
			// showing.
			typeEdit.setText(typeEdit.getText().toString());

			dismiss();
		}
	}

	public void addKeyWord(String showWord, String parseWord) {
		FileLogger.debug("PopupSuggestion", "addKeyWord In");
		TextView itemView = new TextView(this.context);
		itemView.setTextColor(Color.parseColor("#368aff"));
		itemView.setLayoutParams(this.itemParams);
		itemView.setPadding(40, 10, 40, 10);
		itemView.setTextSize(16.0F);

		SpannableString ss = new SpannableString(showWord);
		UnderlineSpan uls = new UnderlineSpan();

		// The underline covers the whole display word, but a click opens parseWord, which may
		// differ from the text shown.
		ss.setSpan(uls, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		itemView.setText(ss);
		itemView
				.setOnClickListener(new KeyWordClickListener(this, parseWord));
		this.itemContainer.addView(itemView);
	}

	public boolean addCorrectWord(ValidItem validItem, EditText typeEdit) {
		FileLogger.debug("PopupSuggestion", "addCorrectWord In");
		boolean addSuccess = false;

		String str = typeEdit.getText().toString();
		// substring throws if pos+len goes past the current text. A range that no longer reads as
		// validItem.source adds no row, and the method returns false.
		String strWord = str.substring(validItem.pos,
				validItem.pos + validItem.len);

		if (!strWord.equals(validItem.source)) {
			FileLogger.debug("PopupSuggestion",
					"addCorrectWord In Wrong Item!!!!!");
		} else {
			SpannableStringBuilder spbuilder = new SpannableStringBuilder(str);

			// This marks the misspelled range in the input.
			spbuilder.setSpan(new ForegroundColorSpan(Color.RED), validItem.pos,
					validItem.pos + validItem.len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The input is rewritten with the red span, and the cursor is moved to the end.
			typeEdit.setText(spbuilder);
			typeEdit.setSelection(spbuilder.length());

			TextView itemView = new TextView(this.context);
			SpannableStringBuilder itemText = new SpannableStringBuilder(
					validItem.source + "->" + validItem.corrected);
			// Only the first len characters, the source part, are coloured red. Source has exactly
			// len characters because it equalled a substring of that length above.
			itemText.setSpan(new ForegroundColorSpan(Color.RED), 0,
					validItem.len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			itemView.setText(itemText);
			itemView.setLayoutParams(this.itemParams);
			itemView.setPadding(40, 10, 40, 10);
			itemView.setTextSize(16.0F);

			itemView.setOnClickListener(new CorrectWordClickListener(this,
					typeEdit, validItem));
			this.itemContainer.addView(itemView);
			addSuccess = true;
		}

		return addSuccess;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		FileLogger.debug("PopupSuggestion", "dismiss In");
	}

	public void showOnView(View anchor) {
		FileLogger.debug("PopupSuggestion", "showOnView In");
		showAboveView(anchor);
		KpiMgr.getInstance();
		KpiMgr.submitUrl("AEL");
	}
}
