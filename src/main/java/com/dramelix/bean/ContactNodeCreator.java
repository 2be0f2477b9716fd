/*
 * Rebuilds ContactNode objects from a Parcel through ContactNode's parcel constructor, and
 * allocates typed arrays of them for unparcelling.
 */
package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactNodeCreator implements Parcelable.Creator<ContactNode> {

	@Override
	public ContactNode createFromParcel(Parcel source) {
		return new ContactNode(source);
	}

	@Override
	public ContactNode[] newArray(int size) {
		return new ContactNode[size];
	}

	
}
