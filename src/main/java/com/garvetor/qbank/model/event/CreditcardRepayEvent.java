package com.garvetor.qbank.model.event;

/**
 * Description: 信用卡还款成功事件
 */
public class CreditcardRepayEvent
{
}
