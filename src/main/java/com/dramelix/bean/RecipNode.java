package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recipient of a group thread (TelNode.recipients) or of a group send.
 */
public class RecipNode implements Parcelable {

	public static final Parcelable.Creator<RecipNode> CREATOR = new RecipNodeCreator();

	public String name;
	public String address;
	public String phoneNumber;
	public int type;
	public int itemCount;
	public int status;
	public int contactId;

	public RecipNode() {
	}

	public RecipNode(Parcel in) {
		name = in.readString();
		address = in.readString();
		phoneNumber = in.readString();
		type = in.readInt();
		itemCount = in.readInt();
		status = in.readInt();
		contactId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(phoneNumber);
		dest.writeInt(type);
		dest.writeInt(itemCount);
		dest.writeInt(status);
		dest.writeInt(contactId);
	}
}
