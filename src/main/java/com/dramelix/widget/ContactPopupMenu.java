/*
 * Shows a popup for adding a number to contacts as soon as it is constructed, keeping two of the
 * inflated items: create a contact, or update an existing one. The popup spans the screen width
 * below the given y offset, over a translucent mask. Its root view closes it on tap, while the two
 * buttons get their own listeners that carry the name and number.
 */
package com.dramelix.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;

public class ContactPopupMenu extends PopupWindow {

	public ContactPopupMenu(Context context, String name, String number,int ypos, View parentView) {
		super(context);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.tongming_popmenu, null);
		float ratio = 0.67f;
		View maincontent = view.findViewById(R.id.popmenu_maincontent);
		// The menu body takes 67% of the screen width, so 1080 px gives 723 px after truncation.
		maincontent.getLayoutParams().width = (int) (dm.widthPixels*ratio);
	    
		TextView title = (TextView) view.findViewById(R.id.popmenu_title);
		Button popmenu_item01 = (Button) view.findViewById(R.id.popmenu_item01);
		popmenu_item01.setText("新建联系人");
		Button popmenu_item02 = (Button) view.findViewById(R.id.popmenu_item02);
		popmenu_item02.setText("更新现存");
		
		// The third and fourth items and two divider views are hidden, leaving the two-item menu.
		View popmenu_item03 = view.findViewById(R.id.popmenu_item03);
		popmenu_item03.setVisibility(View.GONE);		
		View popmenu_view02 = view.findViewById(R.id.popmenu_view02);
		popmenu_view02.setVisibility(View.GONE);
		
		View popmenu_view03 = view.findViewById(R.id.popmenu_view03);
		popmenu_view03.setVisibility(View.GONE);	
		View popmenu_item04 = view.findViewById(R.id.popmenu_item04);
		popmenu_item04.setVisibility(View.GONE);
		
		title.setText("添加到联系人");
			
		this.setContentView(view);
		this.setWidth(dm.widthPixels);
		// The height reaches from ypos to the screen bottom, so 1920 − 300 gives 1620 px.
		this.setHeight(dm.heightPixels-ypos);
		this.setFocusable(true);
		this.setTouchable(true);
		// Being focusable and outside-touchable, with a background set, lets outside taps and Back
		// close the popup.
		this.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.chatlist_popmenu_animation);

		showAtLocation(parentView, Gravity.NO_GRAVITY, 0, ypos);

		view.setOnClickListener(new ContactPopupDismissListener(this));
		popmenu_item02.setOnClickListener(new ContactPopupUpdateListener(this,number,context));
		popmenu_item01.setOnClickListener(new ContactPopupCreateListener(this, name, number, context));
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

}
