/*
 * Holds repayment cash vouchers. Each RepayTicket carries an ID, an amount, validity and creation
 * times and a status code. It is parcelable, so a voucher can be handed between Android
 * components.
 */
package com.garvetor.qbank.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 还款代金券列表
 */

public class RepayTicketList {

    public List<RepayTicket> cashgiftList;

    public static class RepayTicket implements Parcelable {

        /**
         * 还款现金券编号
         */
        public String oidCashgift;
        /**
         * 代金券金额
         */
        public double amtCashgift;
        /**
         * 有效时间
         */
        public long dtInvalid;
        /**
         * 创建时间
         */
        public long dtCreate;
        /**
         * 状态：
         * 2：不可用，
         * 1：可用，
         * 0：已使用
         */
        public int status;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is string, double, long, long, int; the constructor below must read the
            // same types in the same order, because a Parcel stores no field names.
            dest.writeString(this.oidCashgift);
            dest.writeDouble(this.amtCashgift);
            dest.writeLong(this.dtInvalid);
            dest.writeLong(this.dtCreate);
            dest.writeInt(this.status);
        }

        public RepayTicket() {
        }

        protected RepayTicket(Parcel in) {
            this.oidCashgift = in.readString();
            // readDouble must follow readString to match writeDouble; reading a different
            // primitive width here would misalign both longs and the status.
            this.amtCashgift = in.readDouble();
            this.dtInvalid = in.readLong();
            this.dtCreate = in.readLong();
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<RepayTicket> CREATOR = new Parcelable.Creator<RepayTicket>() {
            @Override
            public RepayTicket createFromParcel(Parcel source) {
                return new RepayTicket(source);
            }

            @Override
            public RepayTicket[] newArray(int size) {
                return new RepayTicket[size];
            }
        };
    }
}
