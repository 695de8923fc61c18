/*
 * Plain holder for an authorization reply's code, message, order id and result; success depends
 * only on ret_code.
 */
package com.garvetor.qbank.net.model.response;

public class FaceAuthResponse {

    /**
     * 返回码
     */
    public String ret_code;
    /**
     * 返回信息
     */
    public String ret_msg;
    /**
     * 授权单号
     */
    public String oid_authorder;
    /**
     * 是否通过活体鉴别
     */
    public String result_auth;


    public boolean isSuccess() {
        // A null ret_code counts as failure.
        if ("000000".equals(ret_code)) {
            return true;
        }

        return false;
    }

}
