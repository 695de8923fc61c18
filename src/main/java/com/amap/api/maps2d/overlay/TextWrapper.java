package com.amap.api.maps2d.overlay;

import android.graphics.Typeface;

import com.amap.api.col.l2.TextImpl;
import com.amap.api.delegate.TextDelegate;
import com.amap.api.maps2d.model.LatLng;

public final class TextWrapper {
    private TextDelegate delegate;
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_BOLD = 2;
    public static final int STYLE_ITALIC = 3;
    public static final int STYLE_BOLD_ITALIC = 4;
    public static final int STYLE_SMALL = 5;
    public static final int STYLE_LARGE = 6;

    public TextWrapper(TextImpl impl) {
        this.delegate = impl;
    }

    public final void setPosition(LatLng position) {
        this.delegate.setPosition(position);
    }

    public final LatLng getPosition() {
        return this.delegate.getPosition();
    }

    public final float getFontSize() {
        return this.delegate.getFontSize();
    }

    public final void setFontSize(float fontSize) {
        this.delegate.setFontSize(fontSize);
    }

    public final void clear() {
        this.delegate.remove();
    }

    public final void setTag(Object tag) {
        this.delegate.setTag(tag);
    }

    public final Object getTag() {
        return this.delegate.getTag();
    }

    public final void setText(String text) {
        this.delegate.setText(text);
    }

    public final String getText() {
        return this.delegate.getText();
    }

    public final void setColor(int color) {
        this.delegate.setColor(color);
    }

    public final int getColor() {
        return this.delegate.getColor();
    }

    public final void setStrokeColor(int strokeColor) {
        this.delegate.setStrokeColor(strokeColor);
    }

    public final int getStrokeColor() {
        return this.delegate.getStrokeColor();
    }

    public final void setRotation(float rotation) {
        this.delegate.setRotation(rotation);
    }

    public final float getRotation() {
        return this.delegate.getRotation();
    }

    public final void setAlignment(int alignment) {
        this.delegate.setAlignment(alignment);
    }

    public final int getAlignment() {
        return this.delegate.getAlignment();
    }

    public final void setTypeface(Typeface typeface) {
        this.delegate.setTypeface(typeface);
    }

    public final Typeface getTypeface() {
        return this.delegate.getTypeface();
    }

    public final int getPaddingX() {
        return this.delegate.getPaddingX();
    }

    public final int getPaddingY() {
        return this.delegate.getPaddingY();
    }

    public final void setPadding(int paddingX, int paddingY) {
        this.delegate.setPadding(paddingX, paddingY);
    }

    public final void setVisible(boolean visible) {
        this.delegate.setVisible(visible);
    }

    public final boolean isVisible() {
        return this.delegate.isVisible();
    }
}
