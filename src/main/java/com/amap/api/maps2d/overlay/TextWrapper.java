/*
 * Public handle for a text overlay that forwards each getter and setter straight to its IText
 * delegate. Unlike PolylineDelegate, it neither checks the delegate for null nor catches anything.
 * Any exception from the delegate therefore reaches the caller unchanged.
 */
package com.amap.api.maps2d.overlay;

import android.graphics.Typeface;

import com.amap.api.interfaces.IText;
import com.amap.api.mapcore2d.aj;
import com.amap.api.maps2d.model.LatLng;

public final class TextWrapper {
    private IText delegate;
    /**
     * Horizontal alignment values are 1 to 3 and vertical ones are 4 to 6, passed as the two
     * arguments of setAlign. TextOptions defaults to 3 and 6.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER_HORIZONTAL = 3;
    public static final int ALIGN_TOP = 4;
    public static final int ALIGN_BOTTOM = 5;
    public static final int ALIGN_CENTER_VERTICAL = 6;

    /**
     * The aj argument is kept as the IText delegate; a null argument makes every later call throw
     * a NullPointerException.
     */
    public TextWrapper(aj impl) {
        this.delegate = impl;
    }

    public final void setPosition(LatLng position) {
        this.delegate.setPosition(position);
    }

    public final LatLng getPosition() {
        return this.delegate.getPosition();
    }

    public final float getZIndex() {
        return this.delegate.getZIndex();
    }

    public final void setZIndex(float zIndex) {
        this.delegate.setZIndex(zIndex);
    }

    public final void remove() {
        this.delegate.remove();
    }

    public final void setObject(Object object) {
        this.delegate.setObject(object);
    }

    public final Object getObject() {
        return this.delegate.getObject();
    }

    public final void setText(String text) {
        this.delegate.setText(text);
    }

    public final String getText() {
        return this.delegate.getText();
    }

    public final void setFontSize(int fontSize) {
        this.delegate.setFontSize(fontSize);
    }

    public final int getFontSize() {
        return this.delegate.getFontSize();
    }

    public final void setFontColor(int fontColor) {
        this.delegate.setFontColor(fontColor);
    }

    public final int getFontColor() {
        // Forwards to the delegate's getFonrColor.
        return this.delegate.getFonrColor();
    }

    public final void setRotate(float rotate) {
        this.delegate.setRotate(rotate);
    }

    public final float getRotate() {
        return this.delegate.getRotate();
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.delegate.setBackgroundColor(backgroundColor);
    }

    public final int getBackgroundColor() {
        return this.delegate.getBackgroundColor();
    }

    public final void setTypeface(Typeface typeface) {
        this.delegate.setTypeface(typeface);
    }

    public final Typeface getTypeface() {
        return this.delegate.getTypeface();
    }

    public final int getAlignX() {
        return this.delegate.getAlignX();
    }

    public final int getAlignY() {
        return this.delegate.getAlignY();
    }

    /**
     * Both values are passed through without any check here, so nothing in this class limits them
     * to the constants above.
     */
    public final void setAlign(int alignX, int alignY) {
        this.delegate.setAlign(alignX, alignY);
    }

    public final void setVisible(boolean visible) {
        this.delegate.setVisible(visible);
    }

    public final boolean isVisible() {
        return this.delegate.isVisible();
    }
}
