package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part of an MMS message (a row of content://mms/part): its id, type code and text.
 */
public class PartNode implements Parcelable {

	public static final Parcelable.Creator<PartNode> CREATOR = new PartNodeCreator();

	public int partId;
	public int contentType;
	public String text;

	public PartNode() {
	}

	public PartNode(Parcel in) {
		partId = in.readInt();
		contentType = in.readInt();
		text = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(partId);
		dest.writeInt(contentType);
		dest.writeString(text);
	}
}
