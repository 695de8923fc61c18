/*
 * Only page and pageSize, plus TokenOnlyRequest's credentials copied at construction time.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 还款券（分页）
 */
public class QueryRepayTicketRequest extends TokenOnlyRequest {
    public int page;
    public int pageSize;
}
