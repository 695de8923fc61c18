/*
 * Chainable builder for a text label at a map position. It holds the content, typeface, colors,
 * size, rotation, alignment, z-order, visibility and an attached object. The constructor fills in
 * defaults and each setter returns this for chaining. writeToParcel flattens the state so that
 * TextOptionsCreator can rebuild it field by field in the same order.
 */
package com.amap.api.maps2d.overlay;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;

public class TextOptions implements Parcelable {
    public static final TextOptionsCreator CREATOR = new TextOptionsCreator();
    private String text;
    private Typeface typeface;
    private boolean visible;
    private float zIndex;
    private float rotate;
    private int fontSize;
    private int alignX;
    private int alignY;
    private int backgroundColor;
    private int fontColor;

    /**
     * 设置要显示的文本
     *
     * @param text 要显示的文本内容
     * @return this
     */
    public TextOptions setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * 设置文字的字型
     *
     * @param typeface typeface
     * @return TextOptions
     */
    public TextOptions setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * 设置文本是否可见
     *
     * @param visible 是否可见
     * @return TextOptions
     */
    public TextOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * 设置文字的z轴数值
     *
     * @param zIndex z轴数值
     * @return TextOptions
     */
    public TextOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 地理位置
     */
    private LatLng position;

    /**
     * 设置文本显示的位置
     *
     * @param position 设置的位置
     * @return TextOptions
     */
    public TextOptions setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * 对象参数
     */
    private Object object;

    /**
     * 设置文本旋转角度
     *
     * @param rotate 旋转角度
     * @return TextOptions
     */
    public TextOptions setRotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    /**
     * 设置文字的对齐方式
     *
     * @param alignX 水平方向的对齐方式
     * @param alignY 垂直方向的对齐方式
     * @return TextOptions
     */
    public TextOptions setAlign(int alignX, int alignY) {
        // No range check is made here; any pair of ints is stored as given.
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    /**
     * 设置文字背景颜色
     *
     * @param backgroundColor 文字的背景颜色
     * @return TextOptions
     */
    public TextOptions setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * 设置对象参数
     *
     * @param object 对象参数
     * @return TextOptions
     */
    public TextOptions setObject(Object object) {
        this.object = object;
        return this;
    }

    /**
     * 设置文字颜色
     *
     * @param fontColor 文字的颜色
     * @return TextOptions
     */
    public TextOptions setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public int getAlignX() {
        return this.alignX;
    }

    public int getAlignY() {
        return this.alignY;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public Object getObject() {
        return this.object;
    }

    public int getFontColor() {
        return this.fontColor;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public float getRotate() {
        return this.rotate;
    }

    public String getText() {
        return this.text;
    }

    /**
     * 获取文字字体样式
     */
    public Typeface getTypeface() {
        return this.typeface;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * 初始化TextOption
     */
    public TextOptions() {
        this.typeface = Typeface.DEFAULT;
        this.rotate = 0.0F;
        // 0 as an ARGB color is fully transparent, so the default background is transparent.
        this.backgroundColor = 0;
        this.fontColor = Color.BLACK;
        this.fontSize = 20;
        // These defaults center the text both ways: 3 and 6 equal TextWrapper's
        // ALIGN_CENTER_HORIZONTAL and ALIGN_CENTER_VERTICAL.
        this.alignX = 3;
        this.alignY = 6;
        this.visible = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle positionBundle = new Bundle();
        // A bundle is written even when there is no position, and it is then empty. That way the
        // reader always finds a bundle at this point in the stream.
        if (this.position != null) {
            positionBundle.putDouble("lat", this.position.latitude);
            positionBundle.putDouble("lng", this.position.longitude);
        }

        parcel.writeBundle(positionBundle);
        parcel.writeString(this.text);
        // Only the typeface's style number goes into the Parcel, not the font family. The typeface
        // must be non-null here, or this line throws a NullPointerException.
        parcel.writeInt(this.typeface.getStyle());
        parcel.writeFloat(this.rotate);
        parcel.writeInt(this.alignX);
        parcel.writeInt(this.alignY);
        parcel.writeInt(this.backgroundColor);
        parcel.writeInt(this.fontColor);
        parcel.writeInt(this.fontSize);
        parcel.writeFloat(this.zIndex);
        parcel.writeByte((byte) (this.visible ? 1 : 0));
        // An attached object that is not Parcelable is left out of the Parcel without any warning.
        if (this.object != null && this.object instanceof Parcelable) {
            Bundle objectBundle = new Bundle();
            objectBundle.putParcelable("obj", (Parcelable) this.object);
            parcel.writeBundle(objectBundle);
        }

    }
}
