// Stand-in for WeBank's HTTP request (com.webank.mbank.wehttp.WeReq), which no registry serves: only
// the callback shape that the OCR requests answer through.
package com.webank.mbank.wehttp;

import java.io.IOException;

public class WeReq {
    public interface WeCallback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T response);

        void onFailed(WeReq req, int type, int code, String msg, IOException e);

        void onFinish();
    }
}
