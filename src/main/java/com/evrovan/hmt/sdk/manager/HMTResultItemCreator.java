/*
 * Builds HMTResultItem instances from a parcel, and sized arrays of them, for the Parcelable
 * framework; the Object-typed interface methods delegate to the typed helpers.
 */
package com.evrovan.hmt.sdk.manager;

import android.os.Parcel;
import android.os.Parcelable;

class HMTResultItemCreator implements Parcelable.Creator {
    public HMTResultItem createItem(Parcel p) {
        return new HMTResultItem(p);
    }

    public HMTResultItem[] createArray(int count) {
        return new HMTResultItem[count];
    }

    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }
}
