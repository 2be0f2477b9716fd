package com.dramelix.threadchat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.link.LinkListener;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.LayoutUtil;

import java.util.HashSet;
import java.util.Set;

class OweViewHolder extends ChatItemHolder {
	/**
	 * Static, so it is shared by every holder; its size is the number of distinct message ids
	 * bound since the last clearRecognized, and rebinding the same message does not grow it.
	 */
	private static Set recognizedIds = new HashSet();

	final ChatItemActions adapter;
	private RelativeLayout frameLayout;
	private TextView amountText;
	MagnifyTextView smsText;
	private ImageView simIcon;
	private TextView datetimeText;
	private ImageView rechargeImage;
	private ImageView selectionIndicator;
	private TextView todoIndicator;
	private View rootView;

	OweViewHolder(ChatItemActions adapter, LinkListener linker) {
		this.adapter = adapter;
	}

	static void clearRecognized() {
		recognizedIds.clear();
	}

	static long recognizedCount() {
		return recognizedIds.size();
	}

	void bindViews(View view) {
		selectionIndicator = (ImageView) view
				.findViewById(R.id.owe_selectionIndicator);
		simIcon = (ImageView) view.findViewById(R.id.owe_iv_sim_num);
		rechargeImage = (ImageView) view.findViewById(R.id.owe_recharge_img);

		frameLayout = (RelativeLayout) view
				.findViewById(R.id.owe_framed_surface);
		amountText = (TextView) frameLayout.findViewById(R.id.owe_amount);
		smsText = (MagnifyTextView)frameLayout.findViewById(R.id.owe_sms_text);

		datetimeText = (TextView) view.findViewById(R.id.owe_sms_datetime);

		todoIndicator = (TextView) view.findViewById(R.id.owe_todo_indicator);
		rootView = view.findViewById(R.id.owe_view);

		// This listener is set once per inflated view rather than on every bind, and it is given
		// the adapter to act on.
		todoIndicator.setOnClickListener(new TodoClickListener(this.adapter));
	}

	void bindNode(TelNode telNode, final MergedMsgNode msgNode, final int position,
			final boolean selectable, boolean selected, boolean sentByMe,
			boolean color) {
		ContentRecognHelper.OweRecogn oweRecogn = msgNode.oweRecogn;
		// oweRecogn is read without a null check, so bindNode needs a node that carries a
		// recognition result.
		recognizedIds.add(msgNode.msgId);

		String cardText = oweRecogn.strMoney;
		amountText.setText("已欠费¥" + cardText);
		
		this.smsText.setText(msgNode.body);

		LayoutUtil.linkifyTextView(this.smsText);

		ChatMessageUtils
				.setCardIcon(simIcon, msgNode.type, color, msgNode.simId);

		// Time
		this.datetimeText.setText(ChatMessageUtils.formatMsgTime(msgNode.date));

		// Todo
		if (msgNode.hasUnread) {
			todoIndicator.setVisibility(View.VISIBLE);
		} else {
			todoIndicator.setVisibility(View.GONE);
		}

		// Selection
		if (selected) {
			selectionIndicator.setVisibility(View.VISIBLE);
			// A selected item shows checkbox_on only when sentByMe is true and checkbox_off
			// otherwise; an unselected item hides the indicator.
			if (sentByMe) {
				selectionIndicator.setImageResource(R.drawable.checkbox_on);
			} else {
				selectionIndicator.setImageResource(R.drawable.checkbox_off);
			}
		} else {
			selectionIndicator.setVisibility(View.GONE);
		}

		View.OnLongClickListener listener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press hands the item to the adapter only when selectable is false, and it
				// returns true either way, so the press is consumed.
				if (!selectable) {
					MsgItemHolder holder = new MsgItemHolder();
					holder.position = position;
					holder.node = msgNode;
					holder.view = smsText;
					holder.text = null;
					adapter.onItemAction(holder);
				}
				return true;
			}
		};
		// The frame and the text get the same listener, so a long press anywhere on the card
		// behaves the same.
		frameLayout.setOnLongClickListener(listener);
		smsText.setOnLongClickListener(listener);
		
		rechargeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports a usage event, then asks the app singleton to open the payment app using
				// the tapped view's context.
				KpiMgr.submitUrl("ADJ");
				Context context;
				context = v.getContext();
				DrameLixApp.getInstance().openAlipay(context);

			}
		});

		recognizedIds.add(msgNode.msgId);
	}

	protected void bindGestures() {
		GestureBinder.bindDoubleTap(smsText, smsText, listener);
		GestureBinder.bindDoubleTap(frameLayout, smsText, listener);
	}
}
