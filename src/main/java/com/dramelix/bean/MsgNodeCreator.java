/*
 * Rebuilds MsgNode objects from a Parcel through MsgNode's parcel constructor, and allocates typed
 * arrays of them for unparcelling.
 */
package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgNodeCreator implements Parcelable.Creator<MsgNode> {

	@Override
	public MsgNode createFromParcel(Parcel source) {
		return new MsgNode(source);
	}

	@Override
	public MsgNode[] newArray(int size) {
		return new MsgNode[size];
	}

	
}
