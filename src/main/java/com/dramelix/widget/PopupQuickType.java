/*
 * A horizontal, non-focusable popup strip of quick-reply words shown above an input view. create
 * picks a PopupWindow constructor by SDK level, and both paths build the same layout in init: a
 * padded background, a horizontal scroll view and an item row. Callers clear the items, add words
 * for the current input with addQuickTypeItems and then call showOnView. Tapping a word goes to
 * QuickTypeItemClickListener, which replaces the input and dismisses the strip.
 */
package com.dramelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.util.FileLogger;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.QuickTypeResult;

public class PopupQuickType extends PopupWindow {
	private Context context;
	private DrameLixApp app;
	private LinearLayout contentLayout;
	private LinearLayout itemContainer;
	private HorizontalScrollView scrollView;
	private LinearLayout.LayoutParams itemParams;

	private PopupQuickType(Context context) {
		super(context);
		init(context);
	}

	private PopupQuickType(Context context, int paramInt) {
		super();
		FileLogger.debug("PopupQuickType", "PopupSuggestion sdk In");
		init(context);
	}

	public static PopupQuickType create(Context context) {
		// Below API 11 the constructor that takes a context is used; otherwise the no-argument
		// PopupWindow constructor is used, and the int argument only selects that overload.
		if (Build.VERSION.SDK_INT < 11) {
			return new PopupQuickType(context);
		}
		return new PopupQuickType(context, 0);
	}

	private void init(Context context) {
		FileLogger.debug("PopupQuickType", "init In");
		this.context = context;
		this.app = DrameLixApp.getInstance();
		this.contentLayout = new LinearLayout(this.context);
		setContentView(this.contentLayout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same WRAP_CONTENT, centered params object is shared by the content layout, the item
		// row and every word view.
		this.itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		this.itemParams.gravity = Gravity.CENTER;
		this.contentLayout.setLayoutParams(this.itemParams);
		this.contentLayout.setPadding(80, 0, 80, 0);
		this.contentLayout
				.setBackgroundResource(R.drawable.prompt_reply_tips_bg);
		this.scrollView = new HorizontalScrollView(this.context);
		this.itemContainer = new LinearLayout(this.context);
		this.itemContainer.setLayoutParams(this.itemParams);
		this.scrollView.addView(this.itemContainer);
		this.contentLayout.addView(this.scrollView);
		// Not focusable, so focus stays with the window underneath, such as the field being typed
		// in.
		setFocusable(false);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.prompt_reply_tips_anim);
	}

	public void clearItems() {
		FileLogger.debug("PopupQuickType", "resetView In");
		this.itemContainer.removeAllViews();
	}

	public void showOnView(View anchor) {
		FileLogger.debug("PopupQuickType", "showOnView In");
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		// y is the anchor's top minus the anchor's own height minus 6 dp; the popup's height is
		// not measured. For example, anchor top 800, height 100 and 6 dp = 12 px at density 2 give
		// y 688.
		int tempPad = LayoutUtil.dpToPx(this.context, 6.0F);
		int height = anchor.getHeight();

		showAtLocation(anchor, 0, location[0], location[1] - height
				- tempPad);
	}

	public void addQuickTypeItems(QuickTypeResult data, EditText typeEdit) {
		FileLogger.debug("PopupQuickType", "addQuickTypeItems In");
		String[] words = data.words;
		// The input text is read once before the loop, so every word's listener gets the same
		// original text for logging.
		String inputText = typeEdit.getText().toString();

		int count = words.length;

		for (int k = 0; k < count; k++) {
			String word = words[k];
			TextView itemView = new TextView(this.context);
			itemView.setText(word);

			itemView.setTextColor(Color.parseColor("#368aff"));
			itemView.setLayoutParams(this.itemParams);
			itemView.setPadding(40, 10, 40, 10);
			itemView.setTextSize(16.0F);
			itemView.setOnClickListener(new QuickTypeItemClickListener(
					this, inputText, word, data, typeEdit));
			this.itemContainer.addView(itemView);

			// A divider is added only between neighbours; three words give word, divider, word,
			// divider, word.
			if (k < count - 1) {
				View divider = new View(this.context);
				// The divider is 2 px wide and MATCH_PARENT tall.
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
						2, ViewGroup.LayoutParams.MATCH_PARENT);
				divider.setLayoutParams(dividerParams);
				divider.setBackgroundColor(Color.parseColor("#cfcfcf"));
				divider.setPadding(0, 4, 0, 4);

				this.itemContainer.addView(divider);
			}
		}
	}
}
