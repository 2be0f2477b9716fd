/*
 * Rebuilds DownNode objects from a Parcel through DownNode's parcel constructor, and allocates
 * typed arrays of them for unparcelling.
 */
package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class DownNodeCreator implements Parcelable.Creator<DownNode> {

	@Override
	public DownNode createFromParcel(Parcel source) {
		return new DownNode(source);
	}

	@Override
	public DownNode[] newArray(int size) {
		return new DownNode[size];
	}

	
}
