/*
 * Holds one home-page pop-up activity and moves it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same five fields in the same
 * order, with show stored as the byte 1 or 0. Adding a field means changing both.
 */
package com.garvetor.qbank.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页弹窗活动
 */
public class Act implements Parcelable {

    public long act_id;
    /** 最多展示次数，0 为每次都展示 */
    public int count;
    public boolean show;
    public String img_url;
    /** 点击后的路由 */
    public String router;

    public Act() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.act_id);
        dest.writeInt(this.count);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeString(this.img_url);
        dest.writeString(this.router);
    }

    protected Act(Parcel in) {
        this.act_id = in.readLong();
        this.count = in.readInt();
        // Any non-zero byte reads back as true.
        this.show = in.readByte() != 0;
        this.img_url = in.readString();
        this.router = in.readString();
    }

    public static final Creator<Act> CREATOR = new Creator<Act>() {
        @Override
        public Act createFromParcel(Parcel source) {
            return new Act(source);
        }

        @Override
        public Act[] newArray(int size) {
            return new Act[size];
        }
    };
}
