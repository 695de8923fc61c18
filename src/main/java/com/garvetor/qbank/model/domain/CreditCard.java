/*
 * Describes one credit card product, with its bank, images, links, selling points, annual fee text
 * and application count. It is parcelable, so it can travel between Android components or inside
 * HomeThemeCard lists. writeToParcel emits eleven strings and one int, and the protected
 * constructor consumes them in the same sequence.
 */
package com.garvetor.qbank.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信用卡
 */

public class CreditCard implements Parcelable {

    public String cardId;
    public String name;
    public String bankCode;
    public String bankName;
    public String theme;
    public String imgUrl;
    public String applyCardUrl;
    public String sellingPoint;
    public String sellingPointShort;

    public String annualFeeFree;
    public String returnUrl;
    /**
     * 申请次数
     */
    public int applyCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.name);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.annualFeeFree);
        // applyCount sits between annualFeeFree and theme in the stream, not in field declaration
        // order, so reading must use this same position.
        dest.writeInt(this.applyCount);
        dest.writeString(this.theme);
        dest.writeString(this.imgUrl);
        dest.writeString(this.applyCardUrl);
        dest.writeString(this.sellingPoint);
        dest.writeString(this.sellingPointShort);
        dest.writeString(this.returnUrl);
    }

    public CreditCard() {
    }

    protected CreditCard(Parcel in) {
        this.cardId = in.readString();
        this.name = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.annualFeeFree = in.readString();
        // Must be readInt at the sixth position to match the writeInt; a readString here would
        // misalign every later field.
        this.applyCount = in.readInt();
        this.theme = in.readString();
        this.imgUrl = in.readString();
        this.applyCardUrl = in.readString();
        this.sellingPoint = in.readString();
        this.sellingPointShort = in.readString();
        this.returnUrl = in.readString();
    }

    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            return new CreditCard(source);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
