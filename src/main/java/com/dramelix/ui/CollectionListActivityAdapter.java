package com.dramelix.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.PhoneOwnerProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * adapter to display the collected messages and notes (table collectionmsg), newest first
 */
public class CollectionListActivityAdapter extends BaseAdapter {
	final CollectionListActivity activity;
	final Activity context;
	private final DrameLixApp app;
	private final LayoutInflater inflater;
	ArrayList<CollectionData> items = new ArrayList<CollectionData>();
	/** row position to checked, filled by CollectionListActivity.enterEditMode */
	HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	boolean editMode;

	CollectionListActivityAdapter(CollectionListActivity activity, DrameLixApp app) {
		this.activity = activity;
		this.context = activity;
		this.app = app;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Reads every collected entry again.
	 */
	void loadData() {
		items.clear();
		SQLiteDatabase db = SmsDatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select contactid,threadid,msgid,tel,name,body,time,msgtype,data02 from collectionmsg order by _id desc",
				null);
		try {
			while (cursor.moveToNext()) {
				CollectionData data = new CollectionData();
				data.id = cursor.getInt(0);
				data.threadId = cursor.getInt(1);
				data.messageId = cursor.getInt(2);
				data.address = cursor.getString(3);
				data.name = cursor.getString(4);
				data.content = cursor.getString(5);
				data.time = cursor.getString(6);
				data.type = cursor.getInt(7);
				data.remark = cursor.getString(8) == null ? "" : cursor.getString(8);
				items.add(data);
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.collection_list_item, null);
		}
		CollectionData data = items.get(position);
		ImageView photo = (ImageView) view.findViewById(R.id.collection_item_photo);
		TextView name = (TextView) view.findViewById(R.id.collection_item_name);
		TextView content = (TextView) view.findViewById(R.id.collection_item_content);
		TextView time = (TextView) view.findViewById(R.id.collection_item_time);
		TextView remark = (TextView) view.findViewById(R.id.collection_item_remark);
		ImageView check = (ImageView) view.findViewById(R.id.collection_item_check);

		name.setText(data.name);
		content.setText(data.content);
		time.setText(data.time);
		if (data.remark != null && data.remark.length() > 0) {
			remark.setVisibility(View.VISIBLE);
			remark.setText(data.remark);
		} else {
			remark.setVisibility(View.GONE);
		}

		// Own notes show the owner's avatar and open my card; collected messages show the
		// sender's avatar and open his card, or the add-contact popup for a stranger.
		if (data.threadId == 0) {
			if (PhoneOwnerProfile.getOwnerAvatarRounded() != null) {
				photo.setImageBitmap(PhoneOwnerProfile.getOwnerAvatarRounded());
			} else {
				AvatarLoader.getInstance().showPersonAvatar(photo);
			}
			photo.setOnClickListener(new OpenMyCardAdapterListener(this));
		} else {
			TelNode node = data.address == null ? null : app.findTelByAddress(data.address);
			if (node != null) {
				AvatarLoader.getInstance().showAvatar(node, photo);
				if (!node.isError()) {
					photo.setOnClickListener(new OpenContactInfoAdapterListener(this, node));
				} else {
					photo.setOnClickListener(new ShowNodeImageDialogListener(this, node, photo));
				}
			} else {
				AvatarLoader.getInstance().showPersonAvatar(photo);
				photo.setOnClickListener(new ShowImageDialogListener(this, data, photo));
			}
		}

		if (editMode) {
			check.setVisibility(View.VISIBLE);
			Boolean checked = selectedMap.get(position);
			check.setImageResource(checked != null && checked ? R.drawable.checkbox_on
					: R.drawable.checkbox_off);
		} else {
			check.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * One collected entry: a row of collectionmsg. id is the contactid column, messageId msgid,
	 * address tel, content body, type msgtype and remark data02. A group entry keeps its addresses
	 * and names comma-separated.
	 */
	public static class CollectionData implements Parcelable {
		public int id;
		public int threadId;
		public int messageId;
		public String address;
		public String name;
		public String content;
		public String time;
		public int type;
		public String remark = "";

		public List<String> getAddresses() {
			return split(address);
		}

		public List<String> getNames() {
			return split(name);
		}

		private static List<String> split(String s) {
			if (s == null || s.length() == 0) {
				return new ArrayList<String>();
			}
			return new ArrayList<String>(Arrays.asList(s.split(",")));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel p, int flags) {
			p.writeInt(id);
			p.writeInt(threadId);
			p.writeInt(messageId);
			p.writeString(address);
			p.writeString(name);
			p.writeString(content);
			p.writeString(time);
			p.writeInt(type);
			p.writeString(remark);
		}

		public static final Parcelable.Creator<CollectionData> CREATOR = new Parcelable.Creator<CollectionData>() {
			@Override
			public CollectionData createFromParcel(Parcel p) {
				CollectionData data = new CollectionData();
				data.id = p.readInt();
				data.threadId = p.readInt();
				data.messageId = p.readInt();
				data.address = p.readString();
				data.name = p.readString();
				data.content = p.readString();
				data.time = p.readString();
				data.type = p.readInt();
				data.remark = p.readString();
				return data;
			}

			@Override
			public CollectionData[] newArray(int size) {
				return new CollectionData[size];
			}
		};
	}
}
