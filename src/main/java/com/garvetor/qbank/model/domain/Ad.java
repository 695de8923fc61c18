/*
 * Holds one splash ad and moves it between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the fields in the same order: two strings, an int and two longs.
 * Changing one without the other misreads every later field.
 */
package com.garvetor.qbank.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开屏广告
 */
public class Ad implements Parcelable {

    /** 广告图片地址 */
    public String iconUrl;
    /** 点击后的路由 */
    public String linkUrl;
    /** 展示时长（秒） */
    public int displayTime;
    /** 生效时间 */
    public long beginDatetime;
    /** 失效时间 */
    public long endDatetime;

    public Ad() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.displayTime);
        dest.writeLong(this.beginDatetime);
        dest.writeLong(this.endDatetime);
    }

    protected Ad(Parcel in) {
        this.iconUrl = in.readString();
        this.linkUrl = in.readString();
        this.displayTime = in.readInt();
        this.beginDatetime = in.readLong();
        this.endDatetime = in.readLong();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild an Ad from a Parcel;
     * createFromParcel uses the protected constructor.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            return new Ad(source);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}
