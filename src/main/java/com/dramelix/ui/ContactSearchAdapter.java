package com.dramelix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.TelNode;
import com.dramelix.util.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter to display the contacts matching the text typed in the recipient bar of
 * CreatMsgActivity: by name, number, name initials or spelled name, as the main search does
 */
public class ContactSearchAdapter extends BaseAdapter {
	private final DrameLixApp app;
	private final LayoutInflater inflater;
	private final ArrayList<TelNode> results = new ArrayList<TelNode>();

	public ContactSearchAdapter(Context context, DrameLixApp app) {
		this.app = app;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Fills the list with the contacts matching key; an empty key empties it.
	 */
	public void search(String key) {
		results.clear();
		if (key != null && key.trim().length() > 0 && app.telList != null) {
			key = key.trim();
			for (TelNode node : (List<TelNode>) app.telList) {
				if (!node.isContact() || node.address == null) {
					continue;
				}
				if ((node.name != null && node.name.contains(key))
						|| node.address.contains(key)
						|| node.matchesInitials(key)
						|| node.matchesNameText(key)) {
					results.add(node);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.creatmsg_contact_item, null);
		}
		TelNode node = results.get(position);
		ImageView photo = (ImageView) view.findViewById(R.id.creatmsg_contact_item_photo);
		TextView name = (TextView) view.findViewById(R.id.creatmsg_contact_item_name);
		TextView number = (TextView) view.findViewById(R.id.creatmsg_contact_item_number);
		AvatarLoader.getInstance().showAvatar(node, photo);
		name.setText(node.name);
		number.setText(node.address);
		return view;
	}
}
