/*
 * Holds home theme groups, each a code name with its CreditCard list; a group can be parcelled,
 * and its card list goes along with it.
 */
package com.garvetor.qbank.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主题信用卡列表
 */

public class HomeThemeCardList {

    public List<HomeThemeCard> themeList;

    public static class HomeThemeCard implements Parcelable {

        public String codeName;
        public List<CreditCard> cardList;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.codeName);
            // Written after codeName, so it is read second.
            dest.writeList(this.cardList);
        }

        public HomeThemeCard() {
        }

        protected HomeThemeCard(Parcel in) {
            this.codeName = in.readString();
            // readList appends into the list it is given, so a fresh ArrayList must exist first;
            // CreditCard's class loader lets the Parcel find CreditCard's CREATOR for each
            // element.
            this.cardList = new ArrayList<>();
            in.readList(this.cardList, CreditCard.class.getClassLoader());
        }

        public static final Parcelable.Creator<HomeThemeCard> CREATOR = new Parcelable.Creator<HomeThemeCard>() {
            @Override
            public HomeThemeCard createFromParcel(Parcel source) {
                return new HomeThemeCard(source);
            }

            @Override
            public HomeThemeCard[] newArray(int size) {
                return new HomeThemeCard[size];
            }
        };
    }

}
