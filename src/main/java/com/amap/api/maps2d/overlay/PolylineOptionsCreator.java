/*
 * Rebuilds PolylineOptions from a Parcel field by field. A Parcel is read strictly in sequence, so
 * the points, width, colour, z-index, visibility, tag, geodesic and dashed reads here must match
 * the write order exactly, or every later field is misread.
 */
package com.amap.api.maps2d.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;

public class PolylineOptionsCreator implements Parcelable.Creator<PolylineOptions> {
    @Override
    public PolylineOptions createFromParcel(Parcel parcel) {
        PolylineOptions options = new PolylineOptions();
        options.addAll(parcel.createTypedArrayList(LatLng.CREATOR));
        options.setWidth(parcel.readFloat());
        options.setColor(parcel.readInt());
        options.setZIndex(parcel.readFloat());
        // Each boolean is one byte, and only 1 reads as true, so any other byte reads as false.
        options.setVisible(parcel.readByte() == 1);
        options.tag = parcel.readString();
        options.setGeodesic(parcel.readByte() == 1);
        options.setDashed(parcel.readByte() == 1);
        return options;
    }

    @Override
    public PolylineOptions[] newArray(int size) {
        return new PolylineOptions[size];
    }
}
