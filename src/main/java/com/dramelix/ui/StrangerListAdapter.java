/*
 * Adapts the TelNode entries of the application's telList into stranger-list rows. refresh either
 * rebuilds items, with loadItems filtering and sorting telList, or only drops blocked threads
 * through removeBlocked. Outside edit mode, refresh also resets checked to one false flag per
 * item. getView inflates a row for each position and fills its text, counters, checkbox and avatar
 * listener from the node. checked shares indices with items, so setChecked, isChecked and getView
 * need a refresh after the last change to items.
 */
package com.dramelix.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.ChatTimeFormatter;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.TelNodeComparator;

import java.util.ArrayList;
import java.util.Collections;

public class StrangerListAdapter extends BaseAdapter
{
	/**
	 * Selection flags indexed like items; null until the first refresh and reallocated only while
	 * editMode is false.
	 */
	private boolean[] checked;
	/**
	 * Raw list of TelNode; loadItems and removeBlocked edit it in place, and getList returns this
	 * same instance.
	 */
	public ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	MainStrangerActivity activity;
	Bundle extras = new Bundle();
	DrameLixApp app;
	/**
	 * While true, rows show checkboxes, the avatar popup is suppressed and refresh keeps the
	 * existing checked flags.
	 */
	boolean editMode = false;
	private boolean dirty = false;

	/**
	 * The context is cast straight to MainStrangerActivity, so it must be one; items stays empty
	 * until refresh runs.
	 */
	public StrangerListAdapter(Context ctx, DrameLixApp app)
	{
		this.activity = ((MainStrangerActivity) ctx);
		this.inflater = LayoutInflater.from(ctx);
		this.app = app;
		clearList();
	}

	// Grows the prefix of the text until it fills the space left for the message line.
	private String ellipsizeText(String source, int attachCount)
	{
		// Message space is the screen width minus both avatar margins, the text area's right
		// margin and one fifth of the width. For example, 1080 px with margins of 30, 20 and 20
		// leaves 1080 - 70 - 216 = 794 px.
		Resources res = this.activity.getResources();
		int totalWidth = res.getDisplayMetrics().widthPixels;
		int msgSpace = totalWidth - (int) res.getDimension(R.dimen.main_item_avatar_margin_left) - (int) res.getDimension(
				R.dimen.main_item_avatar_margin_right) - (int) res.getDimension(
						R.dimen.main_item_lastbody_area_margin_right) - totalWidth / 5;
		// Rows with attachments also give up the draft icon's width and its right margin.
		if (attachCount > 0) {
			int draftLeft = (int) res.getDimension(R.dimen.main_item_draft_width)
					+ (int) res.getDimension(R.dimen.main_item_draft_margin_right);
			msgSpace -= draftLeft;
		}
		Paint msgPaint = new Paint();
		msgPaint.setTextSize(this.activity.getResources().getDimension(
				R.dimen.main_item_msg_font_size));
		msgSpace -= 0;
		int msgTextWidth = (int) msgPaint.measureText(source);
		String ellipsizedMsg;
		// Text that is too wide is cut. Starting from the first 10 characters, one character is
		// added per step until the measured width reaches msgSpace. The result is the shortest
		// prefix of at least 10 characters whose width meets or passes the limit, with no ellipsis
		// appended.
		if (msgTextWidth > msgSpace) {
			ellipsizedMsg = source.subSequence(0, 10) + "";
			int i = 0;
			while (true) {
				if ((int) msgPaint.measureText(ellipsizedMsg) >= msgSpace)
					break;
				i++;
				ellipsizedMsg = source.subSequence(0, i + 10) + "";
			}
		} else {
			ellipsizedMsg = source;
		}
		return ellipsizedMsg;
	}

	/**
	 * Sets checkbox visibility and drawable from editMode and the checked flag, shows unread
	 * counters only for starred nodes, always hides the top icon, and shows the send-error text
	 * for pending nodes.
	 */
	private void bindItemViews(int position, TextView countCircleText, TextView countRectangleText, ImageView topIcon, TextView msgText, CheckBox checkBox, RelativeLayout itemLayout)
	{
		TelNode node = this.getNode(position);
		boolean checked = false;
		if ((this.editMode) && (this.isChecked(position)))
			checked = true;
		if (this.editMode)
			checkBox.setVisibility(View.VISIBLE);
		else
			checkBox.setVisibility(View.GONE);
		if (checked) {
			checkBox.setButtonDrawable(R.drawable.checkbox_on);
		} else
			checkBox.setButtonDrawable(R.drawable.checkbox_off);
		if (TelNode.isStarred(node)) {
			countCircleText.setText(node.unreadCount + "");
			countRectangleText.setText(node.unreadCount + "");
			// When lastTime is a holiday per ChatTimeFormatter, the count goes on the rectangular
			// badge with its own background; otherwise it goes on the circular badge.
			if (ChatTimeFormatter.isHoliday(node.lastTime)) {
				countCircleText.setVisibility(View.GONE);
				countRectangleText.setBackgroundResource(R.drawable.sms_new_chnjie);
				countRectangleText.setVisibility(View.VISIBLE);
			} else {
				countRectangleText.setVisibility(View.GONE);
				countCircleText.setBackgroundResource(R.drawable.spamsms_new_bg);
				countCircleText.setVisibility(View.VISIBLE);
			}

		} else {
			countCircleText.setVisibility(View.GONE);
			countRectangleText.setVisibility(View.GONE);
		}
		topIcon.setVisibility(View.GONE);
		// getView sets the message text and colour again after this call, so for its rows the
		// values chosen there are the ones shown.
		if (node.hasPending()) {
			msgText.setText(R.string.main_send_error);
			msgText.setTextColor(Color.parseColor("#ef9d9d"));
		}
	}

	/**
	 * Returns null only when items is empty; any other out-of-range position throws from
	 * ArrayList.get, unlike getItem.
	 */
	private TelNode getNode(int position) {
		if (this.items.size() == 0) {
			return null;
		}
		return (TelNode) this.items.get(position);
	}

	private void loadItems() {
		SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(activity);
		this.items.clear();
		for (int i = 0; i < app.telList.size(); i++) {
			TelNode node = (TelNode) app.telList.get(i);
			if (node.msgCount > 0 &&
					node.isEmptyRecipient() && 
					!helper.hasTodoOrSpecialOps(node.groupId))

			{
				TelNode.resetFlags(node);
				this.items.add(node);
			}
		}
		Collections.sort(this.items, new TelNodeComparator());
	}

	private void removeBlocked() {
		SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(activity);
		ArrayList removeList = new ArrayList();
		ArrayList scrapThreads = this.items;
		for (int i = 0; i < scrapThreads.size(); i++) {
			if (helper.hasTodoOrSpecialOps(((TelNode) scrapThreads.get(i)).groupId)) {
				// Decrementing i makes the loop revisit the index the next element shifted into;
				// removing index 2 of [a,b,c,d] moves d to 2, which is then checked.
				this.items.remove(i);
				i--;
			}
		}
	}

	public void clearList() {
		this.items.clear();
	}

	void setChecked(int position, boolean value) {
		this.checked[position] = value;
	}

	/**
	 * refreshLabels always runs first; loadThreads true rebuilds items from telList, false only
	 * filters the current items. While telList is null, nothing changes, including checked.
	 */
	public void refresh(boolean loadThreads) {
		if (this.app.telList != null)
		{
			app.refreshLabels();
			if (loadThreads)
			{
				loadItems();
			}
			else {
				removeBlocked();
			}
			// In edit mode the flags are left as they are so current selections survive, even if
			// items changed length.
			if (!this.editMode)
			{
				int size = this.items.size();
				this.checked = new boolean[size];
				for (int i = 0; i < size; i++)
					this.checked[i] = false;
			}
		}
	}

	boolean isChecked(int position) {
		return this.checked[position];
	}

	ArrayList getList() {
		return this.items;
	}

	void setAllChecked(boolean isChecked) {
		for (int i = 0; i < this.checked.length; i++) {
			this.checked[i] = isChecked;
		}
	}

	/**
	 * An empty array yields true, so a list with no rows counts as fully checked.
	 */
	boolean isAllChecked() {
		for (boolean isChecked : this.checked) {
			if (!isChecked) {
				return false;
			}
		}
		return true;
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Unlike getNode, a negative or out-of-range position yields null instead of throwing.
	 */
	public Object getItem(int position) {
		if ((position < 0) || (this.items.size() <= 0)
				|| (position >= this.items.size())) {
			return null;
		}
		return this.items.get(position);
	}

	/**
	 * Ids are only positions, so they shift whenever items is reloaded or filtered.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row view is inflated on every call, and convertView is not reused. Rows with a null
	 * address get that row left blank.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = new ItemViewHolder();
		TelNode node = getNode(position);
		convertView = this.inflater.inflate(R.layout.main_activity_list_item_new, null);
		if (null != node.address) {
			RelativeLayout layout;
			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.main_item_checkbox));
			holder.avatar = ((ImageView) convertView.findViewById(R.id.main_news_photo_image));
			holder.draftIcon = convertView.findViewById(R.id.main_item_draft_icon);
			holder.nameText = ((TextView) convertView.findViewById(R.id.main_news_text_name));
			holder.msgText = ((TextView) convertView.findViewById(R.id.main_news_text_msg));
			holder.background = (layout = (RelativeLayout) convertView.findViewById(R.id.main_item_bg_layout));
			holder.dateText = ((TextView) convertView.findViewById(R.id.main_news_text_date));
			// The same unread_num_textview is passed as both the circle and the rectangle counter,
			// so both badge branches in bindItemViews act on one TextView.
			bindItemViews(position, (TextView) convertView.findViewById(R.id.unread_num_textview),
					(TextView) convertView.findViewById(R.id.unread_num_textview),
					(ImageView) convertView.findViewById(R.id.main_top_icon),
					holder.msgText, holder.checkBox, layout);
			AvatarLoader.getInstance().showAvatar(node, holder.avatar);
			convertView.setTag(holder);
			// System-type nodes get the popup-menu listener; all others open ContactInfoActivity
			// through ContactOpenListener.
			if (node.isSystemType()) {
				holder.avatar.setOnClickListener(new StrangerAvatarClickListener(this, node, holder));
			} else {
				holder.avatar.setOnClickListener(new ContactOpenListener(this, node));
			}
			// A null body shows a fixed placeholder; a pending node shows the send-error string
			// instead of its body.
			if (node.body != null) {
				if (node.hasPending()) {
					holder.msgText.setText(R.string.main_send_error);
				} else {
					holder.msgText.setText(ellipsizeText(LayoutUtil.stripLineBreaks(node.body), node.attachCount));
				}
			} else {
				holder.msgText.setText("（无主题）");
			}
			holder.dateText.setText(ChatTimeFormatter.getDisplayTime(node.lastTime));
			holder.nameText.setText(node.name);
			// The draft icon appears only for nodes that both have attachments and are pending.
			if ((node.attachCount > 0) && (node.hasPending()))
				holder.draftIcon.setVisibility(View.VISIBLE);
			else {
				holder.draftIcon.setVisibility(View.GONE);
			}
			// Pending rows use a fixed colour; otherwise a snippetCount of 2 picks #ababab and
			// every other value picks #888888.
			if (node.hasPending())
				holder.msgText.setTextColor(-1073763);
			else if (node.snippetCount == 2)
				holder.msgText.setTextColor(Color.parseColor("#ababab"));
			else
				holder.msgText.setTextColor(Color.parseColor("#888888"));
		}
		return convertView;
	}
}
