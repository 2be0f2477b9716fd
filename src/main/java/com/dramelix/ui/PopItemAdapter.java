package com.dramelix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelix.R;

import java.util.List;

/**
 * adapter to display the item names of a chat bottom pop menu
 */
public class PopItemAdapter extends BaseAdapter {
	private List<String> names;
	private LayoutInflater inflater;

	public PopItemAdapter(Context context, List<String> names) {
		this.names = names;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int pos) {
		return names.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View layout, ViewGroup parent) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.chatbottom_list_item, null);
		}
		TextView text = (TextView) layout.findViewById(R.id.chatBottom_item_text);
		text.setText(names.get(pos));
		return layout;
	}
}
