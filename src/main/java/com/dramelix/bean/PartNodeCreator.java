/*
 * Rebuilds PartNode objects from a Parcel through PartNode's parcel constructor, and allocates
 * typed arrays of them for unparcelling.
 */
package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PartNodeCreator implements Parcelable.Creator<PartNode> {

	@Override
	public PartNode createFromParcel(Parcel source) {
		return new PartNode(source);
	}

	@Override
	public PartNode[] newArray(int size) {
		return new PartNode[size];
	}

	
}
