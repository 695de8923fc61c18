// Stand-in for the WeBank OCR SDK's bank-card upload request (com.webank.mbank.ocr.net.GetBankCardResult),
// which no registry serves; the service that answers it is the stand-in OcrService.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;

public class GetBankCardResult {
    public static void requestExec(String path, File image, WeReq.WeCallback callback) {
        OcrService.bankCard(image, callback);
    }

    public static class GetBankCardResultResponse extends BaseResponse<ResultOfBank> {
    }
}
