/*
 * Adds applyType and cardId to the parameters inherited from TokenOnlyRequest.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 申请信用卡记录
 */
public class ApplyRecordRequest extends TokenOnlyRequest {
    public String applyType;
    public String cardId;
}
