// Stand-in for the WeBank OCR SDK's follow-up ID-card upload request, which carries the OCR id of the
// scan (com.webank.mbank.ocr.net.GetIDCardResultSecond), which no registry serves; the service that
// answers it is the stand-in OcrService.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;

public class GetIDCardResultSecond {
    public static void requestExec(String path, File image, WeReq.WeCallback callback) {
        OcrService.idCard(image, Param.getOcrId(), new GetIDCardResultSecondResponse(), callback);
    }

    public static class GetIDCardResultSecondResponse extends BaseResponse<Result> {
    }
}
