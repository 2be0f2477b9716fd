/*
 * List adapter for the spam filter screen. Each row shows a blocked address with a contact name,
 * an avatar, a formatted address or location, and a count of stored spam messages. setData must be
 * called before the list is drawn, because it supplies the items and the inflater that getView
 * uses. getView looks up the contact first by address, then through the address's message thread,
 * and otherwise builds a node from the raw address.
 */
package com.dramelix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.SpamEntry;
import com.dramelix.bean.TelNode;
import com.dramelix.hmt.HmtAdapter;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.SmsMessageStore;

import java.util.ArrayList;

/**
 * adapter to display spam filter list
 */
public class SpamFilterAdapter extends BaseAdapter {
	/**
	 * Holds SpamEntry objects, and getView casts each element to that type.
	 */
	public ArrayList items;
	private LayoutInflater inflater;
	private SpamFilterListActivity activity;

	/**
	 * Starts with an empty list, so getCount returns 0 until setData is called.
	 */
	public SpamFilterAdapter(){
		items = new ArrayList();
	}
	
	public void setData(Context context, ArrayList list) {
		this.items = list;
		// The context must be a SpamFilterListActivity, or this cast throws ClassCastException.
		this.activity = (SpamFilterListActivity)context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int pos, View layout, ViewGroup parent) {
		SpamEntry item = (SpamEntry)items.get(pos);
		layout = inflater.inflate(R.layout.spam_filterlist_item, null);

		TextView address = (TextView) layout.findViewById(R.id.spam_filterlist_itme_address);
		TextView body = (TextView) layout.findViewById(R.id.spam_filterlist_itme_name);
		ImageView photoView = (ImageView) layout.findViewById(R.id.spam_filterlist_photo);
		ImageView recognizeIcon = (ImageView) layout.findViewById(R.id.spam_filterlist_recognize_icon);
		TelNode tel = DrameLixApp.getInstance().findTelByAddress(item.address);
		// Second lookup: finds the thread id for the address, then the contact tied to that
		// thread.
		if (tel == null) {
			int threadId = SmsMessageStore.findThreadIdByAddress(item.address);
			tel = DrameLixApp.getInstance().findTelByThreadId(threadId);
		}
		if (tel != null) {
			body.setText(tel.name);
			// When the name differs from the formatted address, the row shows that address. When
			// they match, it shows the HmtAdapter location instead, so the same text does not
			// appear twice.
			if (!tel.name.equals(tel.getFormattedAddress())) {
				address.setText(tel.getFormattedAddress());
			} else {
				address.setText(HmtAdapter.getInstance().getTelLocation(tel.address));
			}
			AvatarLoader.getInstance().showAvatar(tel, photoView);
			// The icon is only made visible here, so otherwise the inflated layout's own
			// visibility stays.
			if (tel.isError()) {
				recognizeIcon.setVisibility(View.VISIBLE);
			}
		} else {
			AvatarLoader.getInstance().showAvatar(TelNode.fromAddress(item.address), photoView);
			body.setText(item.address);
			address.setText(HmtAdapter.getInstance().getTelLocation(item.address));
		}
		
        // Each row queries the database for its count. A null or empty result keeps the no-records
        // label; otherwise the size is put into the label, so 3 rows show 3.
        ArrayList resultList = SmsDatabaseHelper.getInstance().getSpamByAddress(item.address);
	String spamCount = "无拦截记录";
		if (resultList != null && resultList.size() > 0) {
	spamCount = "已拦截" + String.valueOf(resultList.size()) + "条";
		}
		TextView number = (TextView)layout.findViewById(R.id.spam_filterlist_itme_count);
		number.setText(spamCount);

		return layout;
	}

}
