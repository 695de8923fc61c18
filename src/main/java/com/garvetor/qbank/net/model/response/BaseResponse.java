/*
 * Generic envelope for a server reply, holding a status code, message, server time and a typed
 * payload.
 */
package com.garvetor.qbank.net.model.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    /**
     * 响应码
     */
    public String code;
    /**
     * 响应消息
     */
    public String msg;
    /**
     * 服务器时间
     */
    public long serverTime;
    /**
     * 响应数据
     */
    public T data;

    @SuppressWarnings("RedundantIfStatement")
    public boolean isSuccess() {
        // Comparing from the literal means a null code yields false rather than throwing.
        if ("0000".equals(code)) {
            return true;
        }

        return false;
    }

}
