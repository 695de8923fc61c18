// Stand-in for the WeBank OCR SDK's bank-card scan result (com.webank.mbank.ocr.net.EXBankCardResult),
// which no registry serves.
package com.webank.mbank.ocr.net;

import android.graphics.Bitmap;

public class EXBankCardResult {
    public String bankcardNo, ocrId, orderNo, bankcardValidDate, warningCode, warningMsg;
    public Bitmap bankcardNoPhoto;
    public String bankcardFullPhoto;
}
