// Stand-in for the WeBank OCR SDK's first ID-card upload request
// (com.webank.mbank.ocr.net.GetIDCardResultFirst), which no registry serves; the service that answers it
// is the stand-in OcrService.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;

public class GetIDCardResultFirst {
    public static void requestExec(String path, File image, WeReq.WeCallback callback) {
        OcrService.idCard(image, null, new GetIDCardResultFirstResponse(), callback);
    }

    public static class GetIDCardResultFirstResponse extends BaseResponse<Result> {
    }
}
