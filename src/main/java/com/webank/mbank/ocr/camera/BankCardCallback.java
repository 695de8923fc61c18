/*
 * Passes the result of a bank-card upload back into its CardPreviewScanner. A non-null response
 * goes to handleBankCardResult. A null response stores an error on the SDK and calls
 * onErrorRetry("1"), which re-arms frame processing. A failed request stores an error and calls
 * onErrorRetry("0"), which ends the OCR through the activity. Both response paths stamp
 * lastResponseTime first.
 */
package com.webank.mbank.ocr.camera;

import com.webank.mbank.ocr.net.GetBankCardResult;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

class BankCardCallback implements  WeReq.WeCallback {

    final CardPreviewScanner owner;
    BankCardCallback(CardPreviewScanner owner) {
        this.owner = owner;
    }
    /**
     * The scanner left canProcess false when it uploaded, so every branch here must end in
     * success, a re-arm or a failure, or the preview stops being analysed.
     */
    public void onBankCardResponse(WeReq req, final GetBankCardResult.GetBankCardResultResponse baseResponse) {
        owner.lastResponseTime=System.currentTimeMillis();
        if (baseResponse != null) {
            owner.handleBankCardResult(baseResponse, baseResponse.result);
        } else {
            owner.sdk.setErrorCode("-30000");
            owner.sdk.setErrorMsg("内部服务异常");
            WLogger.i(CardPreviewScanner.TAG, "内部服务异常");
            owner. onErrorRetry( "1");

        }


    }

    @Override
    public void onStart(WeReq req) {

    }

    @Override
    public void onSuccess(WeReq req, Object response) {
        // The request is built by GetBankCardResult.requestExec, so the body is cast to its
        // response type.
        onBankCardResponse(req, (GetBankCardResult.GetBankCardResultResponse) response);

    }

    @Override
    public void onFailed(WeReq req, int type, int code, String info, IOException e) {

        owner.lastResponseTime = System.currentTimeMillis();

        owner. sdk.setErrorCode("100101");
        owner.sdk.setErrorMsg("网络出小差啦");
        WLogger.i(CardPreviewScanner.TAG, "user no net！" + info);
        owner.onErrorRetry( "0");

    }

    @Override
    public void onFinish() {
    }
}
