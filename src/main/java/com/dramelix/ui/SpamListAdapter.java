package com.dramelix.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.ChatRecord;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.ChatTimeFormatter;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.SmsMessageStore;

import java.util.ArrayList;

/**
 * List adapter for spam grouped by address. Each row shows the latest spam for its address.
 */
public class SpamListAdapter extends BaseAdapter
{
	Context context;
	PopupWindow popupWindow;
	SpamListActivity activity;

	public SpamListAdapter(Context context)
	{
		this.activity = (SpamListActivity)context;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows a full-width "add to contacts" menu. The name for a new contact may
	 * be empty.
	 */
	final void showPopupMenu(String name, final String phone)
	{	
		// The popup starts at topHeight and is sized to fill the rest of the screen.
		int topHeight = LayoutUtil.getVisibleTop((SpamListActivity)context);
		
		//为popmenu获取高度
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View popupView = layoutInflater.inflate(R.layout.tongming_popmenu, null);
		
		View mainContent = popupView.findViewById(R.id.popmenu_maincontent);
		LayoutParams mainContentParams = mainContent.getLayoutParams();
		// The menu body is two thirds of the screen width. On a 720 px screen that is (int) 482.4
		// = 482 px.
		float menuWidth = 0.67F * metrics.widthPixels;
		mainContentParams.width = ((int)menuWidth);
		
		TextView titleView = (TextView)popupView.findViewById(R.id.popmenu_title);
		final Button newContactButton = (Button)popupView.findViewById(R.id.popmenu_item01);
		newContactButton.setText("新建联系人");
		
		final Button updateContactButton = (Button)popupView.findViewById(R.id.popmenu_item02);
		updateContactButton.setText("更新现存");
		// Only items 01 and 02 are used. The other items and dividers are hidden.
		popupView.findViewById(R.id.popmenu_item03).setVisibility(View.GONE);
		popupView.findViewById(R.id.popmenu_view02).setVisibility(View.GONE);
		popupView.findViewById(R.id.popmenu_view03).setVisibility(View.GONE);
		popupView.findViewById(R.id.popmenu_item04).setVisibility(View.GONE);
		titleView.setText("添加到联系人");
		
		this.popupWindow = new PopupWindow();
		this.popupWindow.setContentView(popupView);
		this.popupWindow.setWidth(metrics.widthPixels);
		this.popupWindow.setHeight(metrics.heightPixels - topHeight);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setTouchable(true);
		// Touches outside the popup are delivered so that they can close it. This needs the
		// background drawable set below.
		this.popupWindow.setOutsideTouchable(true);
		
		// Translucent black (alpha 0x33) dims the list behind the menu.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
		this.popupWindow.setAnimationStyle(R.style.chatlist_popmenu_animation);	
        // No gravity with y=topHeight anchors the popup just below the visible top area.
        this.popupWindow.showAtLocation(activity.listView, Gravity.NO_GRAVITY, 0, topHeight);
        
        // Tapping anywhere in the popup content outside the buttons dismisses it.
        popupView.setOnClickListener(new PopupDismissListener3(this));
        // item02 lets the user insert or edit a contact with the number. item01 inserts a new
        // contact with name and number.
        updateContactButton.setOnClickListener(new NewContactListener(this, phone));
		newContactButton.setOnClickListener(new AddContactListener(this, name, phone));
	}

	public ArrayList items = new ArrayList();
	private LayoutInflater inflater;

	public void setItems(ArrayList itemArrayList)
	{
		this.items = itemArrayList;
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	/**
	 * The position is used as the id, so ids are not stable across list changes.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder2 holder;
		// Row views are inflated once and then reused through the ViewHolder2 tag.
		if (convertView == null)
		{
			holder = new ViewHolder2(this);
			convertView = this.inflater.inflate(R.layout.spamcontentlist, null);
			holder.address = ((TextView) convertView.findViewById(R.id.spammsg_address));
			holder.body = ((TextView) convertView.findViewById(R.id.spammsg_body));
			holder.date = ((TextView) convertView.findViewById(R.id.spammsg_date));
			holder.photo = ((ImageView) convertView.findViewById(R.id.spammsg_photo));
			holder.unreadNum = ((TextView) convertView.findViewById(R.id.spammsg_unread_num_textview));
			holder.unreadNumChunjie = ((TextView) convertView.findViewById(R.id.spammsg_unread_num_textview_chunjie));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		ChatRecord latest = SmsDatabaseHelper.getInstance().getLatestSpamByAddress(((ChatRecord) this.items.get(position)).address);
		String body = ((ChatRecord) this.items.get(position)).body;
		String date = ChatTimeFormatter.formatRelativeTime(
				((ChatRecord) this.items.get(position)).date).toString();
		// The grouped item's body and date are fallbacks. They are replaced when a latest spam
		// with a non-empty address is found.
		if ((latest.address != null) && (latest.address.length() > 0))
		{
			body = latest.body;
			date = ChatTimeFormatter.formatRelativeTime(latest.date).toString();
		}

		holder.address.setText(((ChatRecord) this.items.get(position)).address);
		holder.body.setText(body);
		holder.date.setText(date);
		holder.unreadNum.setVisibility(View.GONE);
		holder.unreadNumChunjie.setVisibility(View.GONE);

		TelNode contact = DrameLixApp.getInstance().findTelByAddress(((ChatRecord) this.items.get(position)).address);
		// If the address lookup finds no contact, the contact is looked up through the address's
		// thread id.
		if (contact == null)
		{
			int threadId = SmsMessageStore.findThreadIdByAddress(((ChatRecord) this.items.get(position)).address);
			contact = DrameLixApp.getInstance().findTelByThreadId(threadId);
		}

		// A known contact's name replaces the raw address. Otherwise the avatar is built from the
		// latest spam's address.
		if (contact != null) {
			holder.address.setText(contact.name);
			AvatarLoader.getInstance().showAvatar(contact, holder.photo);
		} else {
			AvatarLoader.getInstance().showAvatar(TelNode.fromAddress(latest.address), holder.photo);
		}

		int unreadNum = SmsDatabaseHelper.getInstance().getUnreadCount(((ChatRecord) this.items.get(position)).address);
		if (unreadNum > 0) {
			holder.unreadNum.setText(String.valueOf(unreadNum));
			holder.unreadNumChunjie.setText(String.valueOf(unreadNum));
			// The holiday styling uses the second badge view. The two badges are never visible
			// together.
			if (ChatTimeFormatter.isHoliday(latest.date)) {
				holder.unreadNum.setVisibility(View.GONE);
				holder.unreadNumChunjie.setBackgroundResource(R.drawable.sms_new_chnjie);
				holder.unreadNumChunjie.setVisibility(View.VISIBLE);
			} else {
				holder.unreadNumChunjie.setVisibility(View.GONE);
				holder.unreadNum.setBackgroundResource(R.drawable.spamsms_new_bg);
				holder.unreadNum.setVisibility(View.VISIBLE);
			}
		} else {
			holder.unreadNum.setVisibility(View.GONE);
			holder.unreadNumChunjie.setVisibility(View.GONE);
		}

		String address = ((ChatRecord) this.items.get(position)).address;

		// The photo's click target depends on the contact: none opens the add menu, a system type
		// opens the node menu, anything else opens contact info.
		if (contact == null) {
			holder.photo.setOnClickListener(new PhoneClickListener(this, address));
		}
		else if (contact.isSystemType()) {
			holder.photo.setOnClickListener(new NodeClickListener(this, contact));
		}
		else {
			holder.photo.setOnClickListener(new ContactOpenListener3(this, contact));
		}
		return convertView;
	}
}
