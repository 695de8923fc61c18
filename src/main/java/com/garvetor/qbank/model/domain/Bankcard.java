/*
 * Carries one bound bank card's account and bank details and can be passed through an Android
 * Parcel. writeToParcel writes the eight string fields in a fixed sequence. The Parcel constructor
 * reads them back in that same sequence, and CREATOR calls it to rebuild the object.
 */
package com.garvetor.qbank.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡
 */

public class Bankcard implements Parcelable {


    /**牵牛帐号*/
    public String bindMobile;

    /**卡号*/
    public String cardNo;
    /**银行代码*/
    public String bankCode;
    /**银行名称*/
    public String bankName;
    /**标识 00：卡未签约；01：卡已签约*/
    public String noAgree;
    /**卡类型 CC：信用卡；DC：储蓄卡*/
    public String cardType;

    public String acctName;

    public String noIdCard;

    public Bankcard(){

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNo);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.noAgree);
        dest.writeString(this.cardType);
        dest.writeString(this.bindMobile);
        dest.writeString(this.acctName);
        dest.writeString(this.noIdCard);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * only one of the two shifts every later value into the wrong field.
     */
    protected Bankcard(Parcel in) {
        this.cardNo = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.noAgree = in.readString();
        this.cardType = in.readString();
        this.bindMobile = in.readString();
        this.acctName = in.readString();
        this.noIdCard = in.readString();
    }

    public static final Creator<Bankcard> CREATOR = new Creator<Bankcard>() {
        @Override
        public Bankcard createFromParcel(Parcel source) {
            return new Bankcard(source);
        }

        @Override
        public Bankcard[] newArray(int size) {
            return new Bankcard[size];
        }
    };
}
