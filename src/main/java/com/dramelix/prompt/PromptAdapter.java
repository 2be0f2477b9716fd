/*
 * List adapter for the page's message rows. buildList copies page.contact.messages into msgList
 * without repeated message ids. getView binds each MsgNode into a row inflated from
 * item_promte_error_text_left, so a text click opens the thread and a resend-icon click calls
 * page.onResendRemoved.
 */
package com.dramelix.prompt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;
import com.dramelix.util.LayoutUtil;

import java.util.ArrayList;

/**
 * Rows come from msgList, which only buildList refills from page.contact.messages.
 */
public class PromptAdapter extends BaseAdapter {

	/**
	 * Raw list of MsgNode; buildList and getView cast its items back to MsgNode.
	 */
	public ArrayList msgList = new ArrayList();
	
	public PromptPage page;
	private DrameLixApp app;
	private LayoutInflater inflater;
	
	
	public PromptAdapter(PromptPage page, DrameLixApp app){
		this.page = page;
		this.app = app;
		this.inflater = LayoutInflater.from(page);
	}
	
	/**
	 * Precondition: page.contact must be set. Keeps the first message for each msgId in the
	 * original order, e.g. ids 5, 7, 5 yield 5, 7; the inner scan makes this quadratic in the
	 * message count.
	 */
	public void buildList(){
		msgList.clear();
		for (MsgNode sms : page.contact.messages) {
            boolean dup = false;
            for (int i = 0; i < msgList.size(); i++) {
                if (((MsgNode) msgList.get(i)).msgId == sms.msgId) {
                    dup = true;
                    break;
                }
            }
            if (!dup) {
                msgList.add(sms);
            }
        }
	}
	
	@Override
	public int getCount() {
		return msgList != null ? msgList.size() : 0;
	}

	@Override
	public Object getItem(int position){
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a message across buildList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MsgNode sms = (MsgNode)msgList.get(position);
		ErrorTextHolder viewHolder;

		// A recycled row already carries its holder as its tag; a new row gets a fresh holder.
		if (convertView != null) {
			viewHolder = (ErrorTextHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_promte_error_text_left, null);
			viewHolder = new ErrorTextHolder();
			convertView.setTag(viewHolder);
		}

		// Views are looked up again on every bind, so the holder always points at this row's
		// widgets.
		viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		viewHolder.nameText = (TextView) convertView.findViewById(R.id.chat_name);
		viewHolder.resendIcon = (ImageView) convertView.findViewById(R.id.chat_resend);
		viewHolder.dividerView = convertView.findViewById(R.id.tv_divider);

		// 点击进入Thread
		viewHolder.contentText.setOnClickListener(new ContentClickListener(this, sms));
		
		// 重新发送
		viewHolder.resendIcon.setOnClickListener(new ResendClickListener(this, sms));

		// The listeners above are created anew on each bind with sms, so a recycled row acts on
		// its current message, not the one it showed before.
		viewHolder.contentText.setText(sms.body);
		// The name is shown after a fixed label.
		viewHolder.nameText.setText("发送给"+sms.name);
		
		new DebugCallbackAdapter(this);

		// Runs after setText so links are found in the new body.
		LayoutUtil.linkifyTextView(viewHolder.contentText);

		return convertView;
	}
}
