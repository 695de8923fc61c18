// Stand-in for the WeBank OCR SDK's ID-card answer of its OCR service (com.webank.mbank.ocr.net.Result),
// which no registry serves.
package com.webank.mbank.ocr.net;

public class Result {
    public String ocrId, name, sex, nation, birth, address, idcard, warning, authority, validDate, sign,
            orderNo, retry;
}
