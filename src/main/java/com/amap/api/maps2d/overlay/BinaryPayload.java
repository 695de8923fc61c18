/*
 * Parcelable holder for a width, a height and a byte array, plus a version number. writeToParcel
 * writes the three ints and then the array, in that order, and CREATOR is the reader paired with
 * it.
 */
package com.amap.api.maps2d.overlay;

import android.os.Parcel;
import android.os.Parcelable;

public final class BinaryPayload implements Parcelable {
    public static final BinaryPayloadCreator CREATOR = new BinaryPayloadCreator();
    private final int version;
    private final int width;
    private final int height;
    public final byte[] data;

    BinaryPayload(int version, int width, int height, byte[] data) {
        this.version = version;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    /**
     * The public constructor always sets version 1; only the package-private constructor can pass
     * another value.
     */
    public BinaryPayload(int width, int height, byte[] data) {
        this(1, width, height, data);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.version);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeByteArray(this.data);
    }
}
