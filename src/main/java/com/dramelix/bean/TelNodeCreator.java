/*
 * Rebuilds TelNode objects from a Parcel through TelNode's package-private parcel constructor, and
 * allocates typed arrays of them for unparcelling.
 */
package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TelNodeCreator implements Parcelable.Creator<TelNode> {

	@Override
	public TelNode createFromParcel(Parcel source) {
		return new TelNode(source);
	}

	@Override
	public TelNode[] newArray(int size) {
		return new TelNode[size];
	}

	
}
