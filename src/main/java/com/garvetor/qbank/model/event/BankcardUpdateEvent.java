/*
 * Wraps a BankcardList, the payload type getBankcardList returns, in a public mutable field.
 */
package com.garvetor.qbank.model.event;

import com.garvetor.qbank.model.domain.BankcardList;

/**
 * Description: 银行卡列表更新事件
 */
public class BankcardUpdateEvent
{
    public BankcardList bankcardList;

    public BankcardUpdateEvent(BankcardList bankcardList)
    {
        this.bankcardList = bankcardList;
    }
}
