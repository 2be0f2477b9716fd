/*
 * Backs a list that mixes selectable message rows with non-clickable section headings, driven by
 * an int array of per-position codes that runs parallel to the item list. Code 0 marks a text row,
 * whose string comes from the "smsInfotv" entry of that position's map. Any other code marks a
 * heading, and the code picks its label. getView inflates a new row on every call, whether or not
 * a recycled view is passed in, and then sets the text for its position.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelix.R;

import java.util.List;
import java.util.Map;

class BlessingSmsAdapter extends BaseAdapter {

	private List<Map<String, Object>> items;
	private LayoutInflater inflater;
	final int TYPE_TEXT = 0;
	final int TYPE_SEPARATOR = 1;
 
	/**
	 * Indexed by the same position as items, so it needs at least getCount() entries; isEnabled,
	 * getItemViewType and getView all read it directly.
	 */
	private int[] itemTypes;
 
	public BlessingSmsAdapter(Context context, List<Map<String, Object>> list,
			int[] types) {
		// Both the list and the code array are stored by reference, not copied, so later changes
		// to them show on the next getView.
		this.items = list;
		this.inflater = LayoutInflater.from(context);
		this.itemTypes = types;
	}

	@Override
	public boolean isEnabled(int position) {
		// Heading rows return false, so the list neither highlights them nor sends clicks for
		// them.
		return itemTypes[position] == TYPE_TEXT ? super.isEnabled(position)
				: false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int type) {
		return itemTypes[type] == 0 ? TYPE_TEXT : TYPE_SEPARATOR;
	}
  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only TYPE_TEXT or TYPE_SEPARATOR can come back here, so the default branches are never
		// taken.
		int type = getItemViewType(position);
		BlessingViewHolder holder;

		if (convertView == null) {
			switch (type) {
			case TYPE_TEXT:
				holder = new BlessingViewHolder(this);
				convertView = inflater.inflate(R.layout.blessingsms_lay, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_bless);
				holder.textView.setText((String) items.get(position).get("smsInfotv"));
				convertView.setTag(holder);
				break;

			case TYPE_SEPARATOR:
				// Inflated against the parent without attaching it, so the heading layout's own
				// layout params apply.
				convertView = inflater.inflate(R.layout.blesssms_separator, parent, false);
				holder = new BlessingViewHolder(this);
				holder.textView = (TextView) convertView.findViewById(R.id.bless_text_separator);
				// The raw code, not the view type, picks the heading label; a code outside 1 to 10
				// keeps the text the layout sets.
				if (itemTypes[position] == 1 ) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 2) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 3) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 4) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 5) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 6) {
					holder.textView.setText("\u7ed9\u604b\u4eba\uff08\u7537\uff09");
				}else if (itemTypes[position] == 7) {
					holder.textView.setText("\u7ed9\u604b\u4eba\uff08\u5973\uff09");
				}else if (itemTypes[position] == 8) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 9) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 10) {
					holder.textView.setText("");
				}
				convertView.setTag(holder);
				break;
		  default:				
				break;
			}
		 
		} else {
			// A recycled view is not reused: this branch inflates again and builds a new holder,
			// exactly like the branch above.
			switch (type) {
			case TYPE_TEXT:
				holder = new BlessingViewHolder(this);
				convertView = inflater.inflate(R.layout.blessingsms_lay, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_bless);
				convertView.setTag(holder);
				holder.textView.setText((String) items.get(position).get("smsInfotv"));
				break;

			case TYPE_SEPARATOR:
				convertView = inflater.inflate(R.layout.blesssms_separator, parent, false);
				holder = new BlessingViewHolder(this);
				holder.textView = (TextView) convertView.findViewById(R.id.bless_text_separator);
				convertView.setTag(holder);
				if (itemTypes[position] == 1 ) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 2) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 3) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 4) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 5) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 6) {
					holder.textView.setText("\u7ed9\u604b\u4eba\uff08\u7537\uff09");
				}else if (itemTypes[position] == 7) {
					holder.textView.setText("\u7ed9\u604b\u4eba\uff08\u5973\uff09");
				}else if (itemTypes[position] == 8) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 9) {
					holder.textView.setText("");
				}else if (itemTypes[position] == 10) {
					holder.textView.setText("");
				}
				break;
			default:
				break;
		}
	}
		return convertView;
	}
}
