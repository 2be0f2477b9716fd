/*
 * Holds one lookup result entry (name, number, distance, enabled flag, plus a type and merchant
 * details) and can be passed between components as a Parcelable. Only name, number, distance and
 * enabled are written to and read back from a parcel, in that order. An item rebuilt through
 * CREATOR therefore keeps type at 0 and the merchant fields at null. toString prints a readable
 * dump whose length depends on type.
 */
package com.evrovan.hmt.sdk.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class HMTResultItem implements Parcelable {
    public static final int TYPE_OPERATE = 5;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_DIANPING = 10;
    public static final int TYPE_MORE = 15;

    /**
     * The default 0 matches none of the TYPE_ constants, so toString prints a bare "type:"
     * followed by the remaining fields.
     */
    private int type = 0;

    public String name;
    public String number;
    public double distance = -1;
    public boolean enabled = false;
    private String dianpingRate;
    private String merchantTag;
    private String merchantLogoUrl;
    private String merchantDetailUrl;

    public static final Parcelable.Creator CREATOR = new HMTResultItemCreator();

    public HMTResultItem() {
    }

    public HMTResultItem(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        // Reads must mirror the order in writeToParcel, and name uses readValue because it was
        // written with writeValue.
        this.name = (String) source.readValue(HMTResultItem.class.getClassLoader());
        this.number = source.readString();
        this.distance = source.readDouble();
        // enabled travels as a one-element boolean array. readBooleanArray fills the array passed
        // in, which must have the same length as the one written.
        boolean[] tmpArray = new boolean[1];
        source.readBooleanArray(tmpArray);
        this.enabled = tmpArray[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("type:");
        switch (type) {
            case TYPE_OPERATE:
                sBuffer.append("OPERATE");
                break;
            case TYPE_NORMAL:
                sBuffer.append("NORMAL");
                break;
            case TYPE_MORE:
                sBuffer.append("TYPE_MORE");
                break;
            case TYPE_DIANPING:
                sBuffer.append("DIANPING");
                break;
        }
        // A TYPE_MORE item stops here, so its string is only "type:TYPE_MORE".
        if (type == TYPE_MORE) {
            return sBuffer.toString();
        }
        sBuffer.append("/name:");
        sBuffer.append(name);
        sBuffer.append("/number:");
        sBuffer.append(number);
        sBuffer.append("/distance:");
        sBuffer.append(distance);
        sBuffer.append("\r\n");
        sBuffer.append("---/merchantLogoUrl:");
        sBuffer.append(merchantLogoUrl);
        sBuffer.append("/merchantDetailUrl:");
        // A null or empty detail URL prints as "null", matching how append renders the other null
        // fields.
        if(TextUtils.isEmpty(merchantDetailUrl)) {
            sBuffer.append("null");
        } else {
            sBuffer.append(merchantDetailUrl);
        }
        sBuffer.append("/merchantTag:");
        sBuffer.append(merchantTag);
        sBuffer.append("/dianpingRate:");
        sBuffer.append(dianpingRate);
        return sBuffer.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeString(number);
        dest.writeDouble(distance);
        dest.writeBooleanArray(new boolean[]{this.enabled});
    }
}
