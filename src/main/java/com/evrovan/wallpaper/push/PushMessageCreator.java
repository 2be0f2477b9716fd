/*
 * Parcelable.Creator that rebuilds PushMessage objects through its Parcel constructor, so a
 * message can travel as an Intent extra from MessageReceiver's notification to ProcessReceiver.
 */
package com.evrovan.wallpaper.push;

import android.os.Parcel;
import android.os.Parcelable;

final class PushMessageCreator implements Parcelable.Creator {
    PushMessageCreator() {
    }

    public PushMessage[] createArray(int length) {
        return new PushMessage[length];
    }

    public PushMessage newMessage(Parcel pc) {
        return new PushMessage(pc);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return newMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
