// Stand-in for the WeBank OCR SDK's request parameters (com.webank.mbank.ocr.net.Param), which no
// registry serves: the OCR id of the running ID-card scan and the side being uploaded.
package com.webank.mbank.ocr.net;

public class Param {
    private static String ocrId;
    private static String cardType;

    public static String getOcrId() {
        return ocrId;
    }

    public static void setOcrId(String id) {
        ocrId = id;
    }

    public static void setCardType(String type) {
        cardType = type;
    }
}
