/*
 * Rebuilds RecipNode objects from a Parcel through RecipNode's parcel constructor; TelNode uses
 * its CREATOR to read group recipient lists.
 */
package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RecipNodeCreator implements Parcelable.Creator<RecipNode> {

	@Override
	public RecipNode createFromParcel(Parcel source) {
		return new RecipNode(source);
	}

	@Override
	public RecipNode[] newArray(int size) {
		return new RecipNode[size];
	}

	
}
