/*
 * Handles the response to an ID-card upload that carries a stored ocrId. A non-null response goes
 * to handleIdCardResult, a null response resumes scanning through onErrorRetry("1"), and a failed
 * request ends the OCR through onErrorRetry("0"). Unlike the first-side callback, it logs the
 * round trip from the upload start on both the success and failure paths.
 */
package com.webank.mbank.ocr.camera;

import com.webank.mbank.ocr.net.GetIDCardResultSecond;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

class IdCardSecondCallback implements WeReq.WeCallback {
    final  CardPreviewScanner owner;

    IdCardSecondCallback(CardPreviewScanner owner) {
        this.owner = owner;
    }
    public void onIdCardSecondResponse(WeReq req, final GetIDCardResultSecond.GetIDCardResultSecondResponse baseResponse) {
        owner.lastResponseTime=System.currentTimeMillis();
        // The round trip is measured from uploadStartTime, which uploadIdCard sets just before
        // sending.
        WLogger.d(CardPreviewScanner.TAG, "网络返回数据时刻耗时：" + ( owner.lastResponseTime - owner.uploadStartTime));
        if (baseResponse != null) {
            owner.handleIdCardResult(baseResponse, baseResponse.result);
        } else {
            owner.sdk.setErrorCode("-30000");
            owner.sdk.setErrorMsg("内部服务异常");
            WLogger.i(CardPreviewScanner.TAG, "baseResponse is null！");
            owner. onErrorRetry( "1");

        }

    }

    @Override
    public void onSuccess(WeReq req, Object response) {
        // The request comes from GetIDCardResultSecond.requestExec, so the body is cast to that
        // response type.
        onIdCardSecondResponse(req, ( GetIDCardResultSecond.GetIDCardResultSecondResponse ) response);

    }

    @Override
    public void onStart(WeReq req) {

    }

    @Override
    public void onFailed(WeReq req, int type, int code, String info, IOException e) {

        owner.lastResponseTime = System.currentTimeMillis();
        WLogger.d(CardPreviewScanner.TAG, "网络返回数据时刻耗时：" + ( owner.lastResponseTime - owner. uploadStartTime));

        owner.sdk.setErrorCode("100101");
        owner.sdk.setErrorMsg("网络出小差啦");
        owner. onErrorRetry( "0");
    }

    @Override
    public void onFinish() {
    }
}
