/*
 * Builds and shows a full-screen popup with a title and one clickable row per item string,
 * anchored to a view's window. show inflates the layout, adds a text row and a divider for each
 * item, then displays the window. Every row shares one listener and carries its own text as a tag,
 * which callers match to tell rows apart. dismiss closes the window created by the latest show.
 */
package com.dramelix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;

/**
 * make your own title and item list
 * */
public final class TitledPopupMenu {
	
	private Context context;
	private View anchor;
	/**
	 * Stays null until show runs, so calling dismiss first throws.
	 */
	PopupWindow popupWindow;
	
	private final float widthRatio = 0.67f;
	private final int maskColor = 0x33000000;
	
	public TitledPopupMenu(final View anchor) {
		this.context = anchor.getContext();
		this.anchor = anchor;
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	@SuppressLint({ "InflateParams", "RtlHardcoded" })
	public void show(String title, String[] items, View.OnClickListener listener) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.titled_popup_menu, null);

		LinearLayout maincontent = (LinearLayout) view.findViewById(R.id.titled_popup_menu_maincontent);
		// Rows sit in a body 0.67 of the screen width, so 720 px gives 482.
		maincontent.getLayoutParams().width = (int) (dm.widthPixels * widthRatio);

		TextView ctitle = (TextView) view.findViewById(R.id.titled_popup_menu_title);
		ctitle.setText(title);
		
		Resources res = context.getResources();
		final int itemHeight = res.getDimensionPixelSize(R.dimen.titled_popup_menu_item_height);
		final int itemLRPad = res.getDimensionPixelSize(R.dimen.titled_popup_menu_item_leftpadding);
		final int itemTxtSize = res.getDimensionPixelSize(R.dimen.titled_popup_menu_item_textsize);
		
		final int llen = items.length;
		
		for(int i=0;i<llen;i++) {
			TextView tv = new TextView(context);
			tv.setText(items[i]);
			tv.setTextColor(0xff676767);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemTxtSize);
			tv.setPadding(itemLRPad,0,0,0);
			tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			// Listeners read this tag, so rows with equal item strings cannot be told apart.
			tv.setTag(R.id.titled_popup_menu_item_tag, items[i]);
			tv.setOnClickListener(listener);
			tv.setBackgroundResource(R.drawable.common_press_bg_sel);
			maincontent.addView(tv);
			// Layout params exist only after addView, which is why they are read and adjusted
			// afterwards.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lp.height = itemHeight;
			tv.setLayoutParams(lp);
			// divider line between items
			if(i!=llen-1) {
				View nv = new View(context);
				nv.setBackgroundColor(0xffeaeaea);
				maincontent.addView(nv);
				LinearLayout.LayoutParams nlp = (LinearLayout.LayoutParams) nv.getLayoutParams();
				nlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				nlp.height = 1;
				nv.setLayoutParams(nlp);
			}
		}

		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(view);
		popupWindow.setWidth(dm.widthPixels);
		// The window covers the whole screen, and the translucent mask darkens everything outside
		// the body.
		popupWindow.setHeight(dm.heightPixels);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		final ColorDrawable dw = new ColorDrawable(maskColor);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.link_popmenu_animation);
		// Each call builds a new window and replaces the field, so dismiss only reaches the latest
		// one.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

		view.setOnClickListener(new TitledPopupDismissListener(this));
	}
	
}
