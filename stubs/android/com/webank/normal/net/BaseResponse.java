// Stand-in for WeBank's common response envelope (com.webank.normal.net.BaseResponse), which no
// registry serves.
package com.webank.normal.net;

public class BaseResponse<T> {
    public String code;
    public String msg;
    public T result;
}
