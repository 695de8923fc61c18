/*
 * Chainable builder for a polyline's points and drawing settings that can be flattened into a
 * Parcel. Each setter returns this, so calls can be chained. getPoints hands out the live list, so
 * changing that list changes the options directly. writeToParcel writes the fields in a fixed
 * order, and any reader has to consume them in that same order.
 */
package com.amap.api.maps2d.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PolylineOptions implements Parcelable {
    public static final PolylineOptionsCreator CREATOR = new PolylineOptionsCreator();
    private final List<LatLng> points = new ArrayList<LatLng>();
    private float width = 10.0F;
    /**
     * An ARGB value: alpha 0xff with zero red, green and blue, which is opaque black.
     */
    private int color = 0xff000000;
    private float zIndex = 0.0F;
    private boolean visible = true;
    private boolean geodesic = false;
    private boolean dashed = false;
    String tag;

    public final PolylineOptions add(LatLng point) {
        this.points.add(point);
        return this;
    }

    public final PolylineOptions addAll(LatLng... newPoints) {
        this.points.addAll(Arrays.asList(newPoints));
        return this;
    }

    public final PolylineOptions addAll(Iterable<LatLng> newPoints) {
        if (newPoints != null) {
            try {
                // Points are first copied into a temporary list. If iteration throws partway, none
                // of them are added, the error is printed, and the builder is returned unchanged.
                ArrayList<LatLng> pointsInner = new ArrayList<LatLng>();
                Iterator<LatLng> pointsIter = newPoints.iterator();

                while(pointsIter != null && pointsIter.hasNext()) {
                    pointsInner.add(pointsIter.next());
                }

                this.points.addAll(pointsInner);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    public final PolylineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public final PolylineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public final PolylineOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public final PolylineOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final PolylineOptions setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public final List<LatLng> getPoints() {
        return this.points;
    }

    public final float getWidth() {
        return this.width;
    }

    public final int getColor() {
        return this.color;
    }

    public final float getZIndex() {
        return this.zIndex;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final PolylineOptions setDashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }

    public final boolean isDashed() {
        return this.dashed;
    }

    public final boolean isGeodesic() {
        return this.geodesic;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.getPoints());
        parcel.writeFloat(this.getWidth());
        parcel.writeInt(this.getColor());
        parcel.writeFloat(this.getZIndex());
        parcel.writeByte((byte)(this.isVisible() ? 1 : 0));
        // The tag sits between the visible flag and the geodesic flag in the stream, and it may be
        // null.
        parcel.writeString(this.tag);
        parcel.writeByte((byte)(this.isGeodesic() ? 1 : 0));
        parcel.writeByte((byte)(this.isDashed() ? 1 : 0));
    }
}
