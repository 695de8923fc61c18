/*
 * Parcel reader for TextOptions. It starts from a fresh TextOptions with default values and
 * consumes the values in the order that TextOptions.writeToParcel writes them. newArray delegates
 * to createArray.
 */
package com.amap.api.maps2d.overlay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.mapcore2d.cm;
import com.amap.api.maps2d.model.LatLng;

public class TextOptionsCreator implements Parcelable.Creator {
    public TextOptionsCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readTextOptions(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public TextOptions readTextOptions(Parcel parcel) {
        TextOptions options = new TextOptions();
        Bundle bundle = parcel.readBundle();
        // Bundle.getDouble returns 0.0 for a missing key, so options written without a position
        // come back at latitude 0, longitude 0.
        LatLng position = new LatLng(bundle.getDouble("lat"), bundle.getDouble("lng"));
        options.setPosition(position);
        options.setText(parcel.readString());
        // Only a style number was stored, so the typeface is rebuilt as the default typeface with
        // that style.
        options.setTypeface(Typeface.defaultFromStyle(parcel.readInt()));
        options.setRotate(parcel.readFloat());
        // Java evaluates arguments left to right, so the first int read becomes alignX and the
        // second alignY, matching the write order.
        options.setAlign(parcel.readInt(), parcel.readInt());
        options.setBackgroundColor(parcel.readInt());
        options.setFontColor(parcel.readInt());
        options.setFontSize(parcel.readInt());
        options.setZIndex(parcel.readFloat());
        options.setVisible(parcel.readByte() == 1);
        bundle = parcel.readBundle();

        // Any failure while extracting the attached object is logged through cm.a and then
        // swallowed. The options are still returned, just without an object.
        try {
            Parcelable object = bundle.getParcelable("obj");
            if (object != null) {
                options.setObject(object);
            }
        } catch (Throwable e) {
            cm.a(e, "TextOptionsCreator", "createFromParcel");
        }

        return options;
    }

    public TextOptions[] createArray(int size) {
        return new TextOptions[size];
    }
}
