// Stand-in for the WeBank OCR SDK's ID-card scan result (com.webank.mbank.ocr.net.EXIDCardResult),
// which no registry serves.
package com.webank.mbank.ocr.net;

public class EXIDCardResult {
    public String frontFullImageSrc, name, sex, nation, birth, address, cardNum, frontWarning,
            backFullImageSrc, office, validDate, backWarning, sign, orderNo, ocrId;
}
