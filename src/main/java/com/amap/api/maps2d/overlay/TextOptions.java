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
    private float fontSize;
    private float rotation;
    private int alignment;
    private int paddingX;
    private int paddingY;
    private int color;
    private int strokeColor;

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
     * 设置文字大小
     *
     * @param fontSize 文字大小
     * @return TextOptions
     */
    public TextOptions setFontSize(float fontSize) {
        this.fontSize = fontSize;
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
    private Object tag;

    /**
     * 设置文本旋转角度
     *
     * @param rotation 旋转角度
     * @return TextOptions
     */
    public TextOptions setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * 设置文字的padding信息
     *
     * @param paddingX 水平方向的padding值
     * @param paddingY 垂直方向的padding值
     * @return TextOptions
     */
    public TextOptions setPadding(int paddingX, int paddingY) {
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        return this;
    }

    /**
     * 设置文字颜色
     *
     * @param color 文字显示颜色
     * @return TextOptions
     */
    public TextOptions setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * 设置tag对象
     *
     * @param tag tag对象
     * @return TextOptions
     */
    public TextOptions setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 设置文字描边颜色
     *
     * @param strokeColor 文字的描边颜色
     * @return TextOptions
     */
    public TextOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public TextOptions setAlignment(int alignment) {
        this.alignment = alignment;
        return this;
    }

    public int getPaddingX() {
        return this.paddingX;
    }

    public int getPaddingY() {
        return this.paddingY;
    }

    public int getColor() {
        return this.color;
    }

    public Object getTag() {
        return this.tag;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public float getRotation() {
        return this.rotation;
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

    public float getFontSize() {
        return this.fontSize;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * 初始化TextOption
     */
    public TextOptions() {
        this.typeface = Typeface.DEFAULT;
        this.rotation = 0.0F;
        this.color = 0;
        this.strokeColor = Color.BLACK;
        this.alignment = 20;
        this.paddingX = 3;
        this.paddingY = 6;
        this.visible = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle positionBundle = new Bundle();
        if (this.position != null) {
            positionBundle.putDouble("lat", this.position.latitude);
            positionBundle.putDouble("lng", this.position.longitude);
        }

        parcel.writeBundle(positionBundle);
        parcel.writeString(this.text);
        parcel.writeInt(this.typeface.getStyle());
        parcel.writeFloat(this.rotation);
        parcel.writeInt(this.paddingX);
        parcel.writeInt(this.paddingY);
        parcel.writeInt(this.color);
        parcel.writeInt(this.strokeColor);
        parcel.writeInt(this.alignment);
        parcel.writeFloat(this.fontSize);
        parcel.writeByte((byte) (this.visible ? 1 : 0));
        if (this.tag != null && this.tag instanceof Parcelable) {
            Bundle tagBundle = new Bundle();
            tagBundle.putParcelable("obj", (Parcelable) this.tag);
            parcel.writeBundle(tagBundle);
        }

    }
}
