/*
 * Rebuilds a BinaryPayload from a Parcel by reading three ints and then a byte array; Parcel
 * values carry no names, so the writer must use this same order.
 */
package com.amap.api.maps2d.overlay;

import android.os.Parcel;
import android.os.Parcelable;

public class BinaryPayloadCreator implements Parcelable.Creator<BinaryPayload> {
    @Override
    public BinaryPayload createFromParcel(Parcel parcel) {
        return new BinaryPayload(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.createByteArray());
    }

    @Override
    public BinaryPayload[] newArray(int size) {
        return new BinaryPayload[size];
    }
}
