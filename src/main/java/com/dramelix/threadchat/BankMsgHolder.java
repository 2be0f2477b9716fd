package com.dramelix.threadchat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.link.LinkListener;
import com.dramelix.link.LinkType;
import com.dramelix.link.LinkifyHelper;
import com.dramelix.util.DeviceInfo;
import com.dramelix.util.LayoutUtil;

import java.util.HashSet;
import java.util.Set;

class BankMsgHolder extends ChatItemHolder {
	private ImageView selectionIndicator;
	private LinearLayout surfaceLayout;
	private TextView tailNumView;
	private TextView transTypeView;
	private TextView dateTimeView;
	private TextView amountView;
	private TextView balanceView;
	MagnifyTextView smsTextView;
	private TextView smsDateTimeView;
	private ImageView simIndicator;
	private TextView todoIndicator;
	final ChatItemActions host;
	final StringLongCallback callback;
	private final LinkListener dataHelper;
	/**
	 * Shared across all instances. Because it is a HashSet, a message id bound twice is stored
	 * once, so selectedCount counts distinct ids.
	 */
	private static Set selectedIds = new HashSet();

	BankMsgHolder(ChatItemActions host, LinkListener dataHelper, StringLongCallback callback) {
		this.host = host;
		this.dataHelper = dataHelper;
		this.callback = callback;
	}

	static void clearSelection() {
		selectedIds.clear();
	}

	static long selectedCount() {
		return selectedIds.size();
	}

	void bindViews(final View view) {
		this.selectionIndicator = (ImageView) view.findViewById(R.id.selectionIndicator);
		this.surfaceLayout = (LinearLayout) view.findViewById(R.id.bank_surface);
		this.tailNumView = (TextView) this.surfaceLayout.findViewById(R.id.bank_tail_num);
		this.transTypeView = (TextView) this.surfaceLayout.findViewById(R.id.bank_trans_type);
		this.dateTimeView = (TextView) this.surfaceLayout.findViewById(R.id.bank_date_time);
		this.amountView = (TextView) this.surfaceLayout.findViewById(R.id.bank_trans_amount);
		this.balanceView = (TextView) this.surfaceLayout.findViewById(R.id.bank_trans_balance);

		this.smsTextView = (MagnifyTextView) view.findViewById(R.id.bank_sms_text);
		this.simIndicator = (ImageView) view.findViewById(R.id.iv_sim_num);
		this.smsDateTimeView = (TextView) view.findViewById(R.id.bank_sms_datetime);

		this.todoIndicator = (TextView) view.findViewById(R.id.bank_todo_indicator);
		this.todoIndicator.setOnClickListener(new TodoClickListener(this.host));

		Context context = view.getContext();
		Resources resources = context.getResources();
		// Card width is the device's short side minus a dimension offset, truncated to int. For
		// example, a 1080 px short side with a 60 px offset gives 1020 px.
		float cardWidth = DeviceInfo.getInstance(context).shortSide - resources.getDimension(R.dimen.chatlist_bank_surface_width_offset);
		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) this.surfaceLayout
				.getLayoutParams();
		relativeLayoutParams.width = ((int) cardWidth);
		this.surfaceLayout.setLayoutParams(relativeLayoutParams);
	}

	/**
	 * Requires bindViews to have run, and node.bankRecogn and its strMoney to be non-null.
	 * not_initial is passed to the long-click listener as its selected flag, and negated to the
	 * linkify helper.
	 */
	void bind(TelNode threadNode, MergedMsgNode node, int index, boolean not_initial, boolean selectable,
			boolean checked, boolean mayanshou) {
		ContentRecognHelper.BankRecogn bankRecognResult = node.bankRecogn;

		this.tailNumView.setText(bankRecognResult.strNumber);
		this.tailNumView.setOnClickListener(new BankNumberClickListener(this, bankRecognResult, node));
		this.transTypeView.setText(bankRecognResult.strMoneyReason);
		this.dateTimeView.setText(bankRecognResult.strTimeStr + "");
		this.amountView.setText(bankRecognResult.strMoney);
		// The amount colour follows the leading sign. An amount that starts with neither sign
		// keeps whatever colour the view already had.
		if (bankRecognResult.strMoney.startsWith("+")) {
			this.amountView.setTextColor(-10630809);
		} else if (bankRecognResult.strMoney.startsWith("-")) {
			this.amountView.setTextColor(-424642);
		}
		this.balanceView.setText(bankRecognResult.strTotalMoney);

		this.smsTextView.setText(node.body);
		LayoutUtil.linkifyTextView(this.smsTextView);

		String linkColor;
		// A type of 1 picks the inbox link colour; any other type uses the sent colour.
		if (node.type == 1) {
			linkColor = this.smsTextView.getResources().getString(R.string.link_color_inbox);
		} else {
			linkColor = this.smsTextView.getResources().getString(R.string.link_color_sent);
		}
		// Only phone numbers, web addresses and shortcut replies become links. node.replyRecogns
		// is passed along with the listener.
		int linkMask = LinkType.PhoneNumber.getValue() | LinkType.WebAddr.getValue()
				| LinkType.ShortcutReply.getValue();
		LinkifyHelper.linkifyWithListener(this.smsTextView, linkMask, linkColor, !not_initial, this.dataHelper,
				node.replyRecogns);

		ChatMessageUtils.setCardIcon(this.simIndicator, node.type, mayanshou, node.simId);
		this.smsDateTimeView.setText(ChatMessageUtils.formatMsgTime(node.date));

		if (node.hasUnread) {
			this.todoIndicator.setVisibility(View.VISIBLE);
		} else {
			this.todoIndicator.setVisibility(View.GONE);
		}

		// One listener instance serves both the card surface and the message text, so a long press
		// on either reaches the host the same way.
		BankLongClickListener longClickListener = new BankLongClickListener(this, not_initial, index, node);
		this.surfaceLayout.setOnLongClickListener(longClickListener);
		this.smsTextView.setOnLongClickListener(longClickListener);

		if (selectable) {
			selectionIndicator.setVisibility(View.VISIBLE);
			if (checked) {
				selectionIndicator.setImageResource(R.drawable.checkbox_on);
			} else {
				selectionIndicator.setImageResource(R.drawable.checkbox_off);
			}
		} else {
			selectionIndicator.setVisibility(View.GONE);
		}

		// Runs on every bind, whatever the selectable and checked flags are.
		selectedIds.add(node.msgId);
	}
	
	protected void refreshLayout() {
		GestureBinder.bindDoubleTap(smsTextView, smsTextView, listener);
		GestureBinder.bindDoubleTap(surfaceLayout, smsTextView, listener);
	}
}
