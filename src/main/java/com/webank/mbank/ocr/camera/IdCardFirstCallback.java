/*
 * Handles the response to an ID-card upload made while no ocrId is stored, normally the first side
 * scanned. A non-null response goes to handleIdCardResult, which on success stores the returned
 * ocrId so the other side uses the second request. A null response resumes scanning through
 * onErrorRetry("1"), and a failed request ends the OCR through onErrorRetry("0"). Both response
 * paths record lastResponseTime first.
 */
package com.webank.mbank.ocr.camera;

import com.webank.mbank.ocr.net.GetIDCardResultFirst;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

class IdCardFirstCallback implements WeReq.WeCallback {

    final  CardPreviewScanner owner;
    IdCardFirstCallback(CardPreviewScanner owner) {
        this.owner = owner;
    }
    public void onIdCardFirstResponse(WeReq req, GetIDCardResultFirst.GetIDCardResultFirstResponse baseResponse) {
        owner.lastResponseTime=System.currentTimeMillis();
        if (baseResponse != null) {
            owner.handleIdCardResult(baseResponse, baseResponse.result);
            // lastResponseTime was stamped just before handling, so this logs only the local
            // processing time.
            WLogger.d(CardPreviewScanner.TAG, "网络返回数据处理：" + (System.currentTimeMillis() - owner. lastResponseTime));
        } else {
            owner.sdk.setErrorCode("-30000");
            owner. sdk.setErrorMsg("内部服务异常");
            WLogger.i(CardPreviewScanner.TAG, "baseResponse is null！");
            owner. onErrorRetry( "1");

        }

    }

    @Override
    public void onSuccess(WeReq req, Object response) {
        // The request comes from GetIDCardResultFirst.requestExec, so the body is cast to that
        // response type.
        onIdCardFirstResponse(req, ( GetIDCardResultFirst.GetIDCardResultFirstResponse ) response);

    }

    @Override
    public void onStart(WeReq req) {

    }

    @Override
    public void onFailed(WeReq req, int type, int code, String info, IOException e) {

        owner.lastResponseTime = System.currentTimeMillis();

        owner.sdk.setErrorCode("100101");
        owner.sdk.setErrorMsg("网络出小差啦");
        owner.onErrorRetry("0");
    }

    @Override
    public void onFinish() {
    }
}
