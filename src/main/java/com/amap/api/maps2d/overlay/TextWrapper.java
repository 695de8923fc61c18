package com.amap.api.maps2d.overlay;

import android.graphics.Typeface;

import com.amap.api.interfaces.IText;
import com.amap.api.mapcore2d.aj;
import com.amap.api.maps2d.model.LatLng;

public final class TextWrapper {
    private IText delegate;
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_BOLD = 2;
    public static final int STYLE_ITALIC = 3;
    public static final int STYLE_BOLD_ITALIC = 4;
    public static final int STYLE_SMALL = 5;
    public static final int STYLE_LARGE = 6;

    public TextWrapper(aj impl) {
        this.delegate = impl;
    }

    public final void setPosition(LatLng position) {
        this.delegate.setPosition(position);
    }

    public final LatLng getPosition() {
        return this.delegate.getPosition();
    }

    public final float getFontSize() {
        return this.delegate.getZIndex();
    }

    public final void setFontSize(float fontSize) {
        this.delegate.setZIndex(fontSize);
    }

    public final void clear() {
        this.delegate.remove();
    }

    public final void setTag(Object tag) {
        this.delegate.setObject(tag);
    }

    public final Object getTag() {
        return this.delegate.getObject();
    }

    public final void setText(String text) {
        this.delegate.setText(text);
    }

    public final String getText() {
        return this.delegate.getText();
    }

    public final void setColor(int color) {
        this.delegate.setFontSize(color);
    }

    public final int getColor() {
        return this.delegate.getFontSize();
    }

    public final void setStrokeColor(int strokeColor) {
        this.delegate.setFontColor(strokeColor);
    }

    public final int getStrokeColor() {
        return this.delegate.getFonrColor();
    }

    public final void setRotation(float rotation) {
        this.delegate.setRotate(rotation);
    }

    public final float getRotation() {
        return this.delegate.getRotate();
    }

    public final void setAlignment(int alignment) {
        this.delegate.setBackgroundColor(alignment);
    }

    public final int getAlignment() {
        return this.delegate.getBackgroundColor();
    }

    public final void setTypeface(Typeface typeface) {
        this.delegate.setTypeface(typeface);
    }

    public final Typeface getTypeface() {
        return this.delegate.getTypeface();
    }

    public final int getPaddingX() {
        return this.delegate.getAlignX();
    }

    public final int getPaddingY() {
        return this.delegate.getAlignY();
    }

    public final void setPadding(int paddingX, int paddingY) {
        this.delegate.setAlign(paddingX, paddingY);
    }

    public final void setVisible(boolean visible) {
        this.delegate.setVisible(visible);
    }

    public final boolean isVisible() {
        return this.delegate.isVisible();
    }
}
