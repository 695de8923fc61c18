// Stand-in for the WeBank OCR SDK's bank-card answer of its OCR service
// (com.webank.mbank.ocr.net.ResultOfBank), which no registry serves.
package com.webank.mbank.ocr.net;

public class ResultOfBank {
    public String retry, bankcardNo, ocrId, orderNo, bankcardValidDate, warningCode, warningMsg;
    /** Base64 JPEG of the card number. */
    public String bankcardNoPhoto;
}
