/*
 * Wraps one Bankcard, the same type verifyBindBankcard returns, in a public mutable field.
 */
package com.garvetor.qbank.model.event;

import com.garvetor.qbank.model.domain.Bankcard;

/**
 * Description: 添加银行卡成功事件
 */
public class BankcardAddEvent
{
    public Bankcard bankcard;

    public BankcardAddEvent(Bankcard bankcard)
    {
        this.bankcard = bankcard;
    }
}
