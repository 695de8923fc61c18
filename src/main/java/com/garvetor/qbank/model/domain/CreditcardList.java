package com.garvetor.qbank.model.domain;

import java.util.List;

/**信用卡列表*/
public class CreditcardList {

    /**
     * 信用卡列表
     */
    public List<CreditCard> cardList;

}
