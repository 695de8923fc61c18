// Stand-in for WeBank's OCR recognition service behind GetBankCardResult / GetIDCardResultFirst /
// GetIDCardResultSecond, which can't be had: it takes the uploaded card image and answers with the card
// that the stand-in camera is set to show (system properties ocr.bankcard.no, ocr.idcard.name,
// ocr.idcard.no). Answers reach the callback on the main thread, as over WeReq.
package com.webank.mbank.ocr.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

final class OcrService {
    static final String BANKCARD_NO = "ocr.bankcard.no";
    static final String IDCARD_NAME = "ocr.idcard.name";
    static final String IDCARD_NO = "ocr.idcard.no";

    static void bankCard(File image, WeReq.WeCallback callback) {
        try {
            byte[] jpeg = new byte[(int) image.length()];
            try (RandomAccessFile in = new RandomAccessFile(image, "r")) {
                in.readFully(jpeg);
            }
            ResultOfBank result = new ResultOfBank();
            result.bankcardNoPhoto = Base64.encodeToString(jpeg, Base64.NO_WRAP);
            result.bankcardNo = System.getProperty(BANKCARD_NO, "6222020200112233446");
            result.ocrId = UUID.randomUUID().toString();
            answer(callback, new GetBankCardResult.GetBankCardResultResponse(), result);
        } catch (IOException e) {
            fail(callback, e);
        }
    }

    /** ocrId: the id of the scan that this upload continues, or null for a first upload. */
    static void idCard(File image, String ocrId, BaseResponse<Result> response, WeReq.WeCallback callback) {
        if (!image.isFile()) {
            fail(callback, new IOException("no image " + image));
            return;
        }
        Result result = new Result();
        result.name = System.getProperty(IDCARD_NAME, "张三");
        result.idcard = System.getProperty(IDCARD_NO, "11010519491231002X");
        result.ocrId = ocrId != null && !ocrId.isEmpty() ? ocrId : UUID.randomUUID().toString();
        answer(callback, response, result);
    }

    private static <T> void answer(final WeReq.WeCallback callback, final BaseResponse<T> response, T result) {
        response.code = "0";
        response.msg = "success";
        response.result = result;
        final WeReq req = new WeReq();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(req);
                callback.onSuccess(req, response);
                callback.onFinish();
            }
        });
    }

    private static void fail(final WeReq.WeCallback callback, final IOException e) {
        final WeReq req = new WeReq();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(req);
                callback.onFailed(req, -1, 0, e.getMessage(), e);
                callback.onFinish();
            }
        });
    }
}
