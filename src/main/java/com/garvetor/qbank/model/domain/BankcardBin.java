/*
 * Holds the card type, bank code and bank name identified for a card and makes them parcelable for
 * Android.
 */
package com.garvetor.qbank.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡Bin
 */

public class BankcardBin implements Parcelable {

    /**
     * 卡类型
     */
    public String cardType;
    /**
     * 银行代码
     */
    public String bankCode;
    /**
     * 银行名称
     */
    public String bankName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardType);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
    }

    public BankcardBin() {
    }

    /**
     * Reads cardType, bankCode and bankName in the order writeToParcel writes them, so the two
     * must change together.
     */
    protected BankcardBin(Parcel in) {
        this.cardType = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<BankcardBin> CREATOR = new Parcelable.Creator<BankcardBin>() {
        @Override
        public BankcardBin createFromParcel(Parcel source) {
            return new BankcardBin(source);
        }

        @Override
        public BankcardBin[] newArray(int size) {
            return new BankcardBin[size];
        }
    };
}
