package com.dramelix.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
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

	public SpamListAdapter(Context paramContext)
	{
		this.activity = (SpamListActivity)paramContext;
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
	}

	/**
	 * Shows a full-width "add to contacts" menu. paramString is the name for a new contact and may
	 * be empty.
	 */
	final void showPopupMenu(String paramString, final String paramPhone)
	{	
		// The popup starts at topHeight and is sized to fill the rest of the screen.
		int topHeight = LayoutUtil.getVisibleTop((SpamListActivity)context);
		
		//为popmenu获取高度
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager localWindowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		Display localDisplay = localWindowManager.getDefaultDisplay();
		localDisplay.getMetrics(metrics);
		LayoutInflater localLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View localView = localLayoutInflater.inflate(R.layout.tongming_popmenu, null);
		
		View localView1 = localView.findViewById(R.id.popmenu_maincontent);
		LayoutParams localLayoutParams1 = localView1.getLayoutParams();
		// The menu body is two thirds of the screen width. On a 720 px screen that is (int) 482.4
		// = 482 px.
		float f = 0.67F * metrics.widthPixels;
		localLayoutParams1.width = ((int)f);
		
		TextView localTextView = (TextView)localView.findViewById(R.id.popmenu_title);
		final Button IntoContactsButton = (Button)localView.findViewById(R.id.popmenu_item01);
		IntoContactsButton.setText("新建联系人");
		
		final Button UpdataContactsButton = (Button)localView.findViewById(R.id.popmenu_item02);
		UpdataContactsButton.setText("更新现存");
		// Only items 01 and 02 are used. The other items and dividers are hidden.
		localView.findViewById(R.id.popmenu_item03).setVisibility(View.GONE);
		localView.findViewById(R.id.popmenu_view02).setVisibility(View.GONE);
		localView.findViewById(R.id.popmenu_view03).setVisibility(View.GONE);
		localView.findViewById(R.id.popmenu_item04).setVisibility(View.GONE);
		localTextView.setText("添加到联系人");
		
		this.popupWindow = new PopupWindow();
		this.popupWindow.setContentView(localView);
		this.popupWindow.setWidth(metrics.widthPixels);
		this.popupWindow.setHeight(metrics.heightPixels - topHeight);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setTouchable(true);
		// Touches outside the popup are delivered so that they can close it. This needs the
		// background drawable set below.
		this.popupWindow.setOutsideTouchable(true);
		
		// Translucent black (alpha 0x33) dims the list behind the menu.
		ColorDrawable localColorDrawable = new ColorDrawable(0x33000000);
		this.popupWindow.setBackgroundDrawable(localColorDrawable);
		this.popupWindow.setAnimationStyle(R.style.chatlist_popmenu_animation);	
        // Gravity 0 with y=topHeight anchors the popup just below the visible top area.
        this.popupWindow.showAtLocation(activity.listView, 0, 0, topHeight);
        
        // Tapping anywhere in the popup content outside the buttons dismisses it.
        localView.setOnClickListener(new PopupDismissListener3(this));
        // item02 lets the user insert or edit a contact with the number. item01 inserts a new
        // contact with name and number.
        UpdataContactsButton.setOnClickListener(new NewContactListener(this, paramPhone));
		IntoContactsButton.setOnClickListener(new AddContactListener(this, paramString, paramPhone));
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
	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	public View getView(int position, View paramView, ViewGroup paramViewGroup)
	{
		ViewHolder2 localViewHolder;
		// Row views are inflated once and then reused through the ViewHolder2 tag.
		if (paramView == null)
		{
			localViewHolder = new ViewHolder2(this);
			paramView = this.inflater.inflate(R.layout.spamcontentlist, null);
			localViewHolder.address = ((TextView) paramView.findViewById(R.id.spammsg_address));
			localViewHolder.body = ((TextView) paramView.findViewById(R.id.spammsg_body));
			localViewHolder.date = ((TextView) paramView.findViewById(R.id.spammsg_date));
			localViewHolder.photo = ((ImageView) paramView.findViewById(R.id.spammsg_photo));
			localViewHolder.unreadNum = ((TextView) paramView.findViewById(R.id.spammsg_unread_num_textview));
			localViewHolder.unreadNumChunjie = ((TextView) paramView.findViewById(R.id.spammsg_unread_num_textview_chunjie));
			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder2) paramView.getTag();
		}

		ChatRecord lateast = SmsDatabaseHelper.getInstance().getLatestSpamByAddress(((ChatRecord) this.items.get(position)).address);
		String str1 = ((ChatRecord) this.items.get(position)).body;
		String str2 = ChatTimeFormatter.formatRelativeTime(
				((ChatRecord) this.items.get(position)).date).toString();
		// The grouped item's body and date are fallbacks. They are replaced when a latest spam
		// with a non-empty address is found.
		if ((lateast.address != null) && (lateast.address.length() > 0))
		{
			str1 = lateast.body;
			str2 = ChatTimeFormatter.formatRelativeTime(lateast.date).toString();
		}

		localViewHolder.address.setText(((ChatRecord) this.items.get(position)).address);
		localViewHolder.body.setText(str1);
		localViewHolder.date.setText(str2);
		localViewHolder.unreadNum.setVisibility(View.GONE);
		localViewHolder.unreadNumChunjie.setVisibility(View.GONE);

		TelNode findTelByAddress = DrameLixApp.getInstance().findTelByAddress(((ChatRecord) this.items.get(position)).address);
		// If the address lookup finds no contact, the contact is looked up through the address's
		// thread id.
		if (findTelByAddress == null)
		{
			int findThreadIdByAddress = SmsMessageStore.findThreadIdByAddress(((ChatRecord) this.items.get(position)).address);
			findTelByAddress = DrameLixApp.getInstance().findTelByThreadId(findThreadIdByAddress);
		}

		// A known contact's name replaces the raw address. Otherwise the avatar is built from the
		// latest spam's address.
		if (findTelByAddress != null) {
			localViewHolder.address.setText(findTelByAddress.name);
			AvatarLoader.getInstance().showAvatar(findTelByAddress, localViewHolder.photo);
		} else {
			TelNode addressNode = TelNode.fromAddress(lateast.address);
			AvatarLoader.getInstance().showAvatar(addressNode, localViewHolder.photo);
		}

		int unreadNum = SmsDatabaseHelper.getInstance().getUnreadCount(((ChatRecord) this.items.get(position)).address);
		if (unreadNum > 0) {
			localViewHolder.unreadNum.setText(String.valueOf(unreadNum));
			localViewHolder.unreadNumChunjie.setText(String.valueOf(unreadNum));
			// The holiday styling uses the second badge view. The two badges are never visible
			// together.
			if (ChatTimeFormatter.isHoliday(lateast.date)) {
				localViewHolder.unreadNum.setVisibility(View.GONE);
				localViewHolder.unreadNumChunjie.setBackgroundResource(R.drawable.sms_new_chnjie);
				localViewHolder.unreadNumChunjie.setVisibility(View.VISIBLE);
			} else {
				localViewHolder.unreadNumChunjie.setVisibility(View.GONE);
				localViewHolder.unreadNum.setBackgroundResource(R.drawable.spamsms_new_bg);
				localViewHolder.unreadNum.setVisibility(View.VISIBLE);
			}
		} else {
			localViewHolder.unreadNum.setVisibility(View.GONE);
			localViewHolder.unreadNumChunjie.setVisibility(View.GONE);
		}

		String str = ((ChatRecord) this.items.get(position)).address;

		// The photo's click target depends on the contact: none opens the add menu, a system type
		// opens the node menu, anything else opens contact info.
		if (findTelByAddress == null) {
			localViewHolder.photo.setOnClickListener(new PhoneClickListener(this, str));
		}
		else if (findTelByAddress.isSystemType()) {
			localViewHolder.photo.setOnClickListener(new NodeClickListener(this, findTelByAddress));
		}
		else {
			localViewHolder.photo.setOnClickListener(new ContactOpenListener3(this, findTelByAddress));
		}
		return paramView;
	}
}
