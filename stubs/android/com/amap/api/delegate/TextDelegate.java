// Stand-in for the AMap 2D map's internal text delegate interface (no served jar has it):
// the map that draws a text hands one in to TextWrapper. Called members only.
package com.amap.api.delegate;

import android.graphics.Typeface;

import com.amap.api.maps2d.model.LatLng;

public interface TextDelegate {
    void setPosition(LatLng position);

    LatLng getPosition();

    float getFontSize();

    void setFontSize(float fontSize);

    void remove();

    void setTag(Object tag);

    Object getTag();

    void setText(String text);

    String getText();

    void setColor(int color);

    int getColor();

    void setStrokeColor(int strokeColor);

    int getStrokeColor();

    void setRotation(float rotation);

    float getRotation();

    void setAlignment(int alignment);

    int getAlignment();

    void setTypeface(Typeface typeface);

    Typeface getTypeface();

    int getPaddingX();

    int getPaddingY();

    void setPadding(int paddingX, int paddingY);

    void setVisible(boolean visible);

    boolean isVisible();
}
