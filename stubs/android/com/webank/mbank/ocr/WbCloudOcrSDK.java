// Stand-in for WeBank's cloud OCR SDK entry point (com.webank.mbank.ocr.WbCloudOcrSDK), which no
// registry serves. Only the members that the app and com.webank.mbank.ocr.camera call. The login with
// the sign is a plain stand-in (a sign-in service); the scan runs the project's own scanner in
// com.webank.mbank.ocr.camera through the stand-in ui.CaptureActivity.
package com.webank.mbank.ocr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;
import com.webank.mbank.ocr.ui.CaptureActivity;

import java.io.Serializable;

public class WbCloudOcrSDK {
    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();

    private WBOCRTYPEMODE modeType;
    private IDCardScanResultListener resultListener;
    private EXBankCardResult bankCardResult = new EXBankCardResult();
    private EXIDCardResult resultReturn = new EXIDCardResult();
    private String errorCode;
    private String errorMsg;

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    /** Checks the sign data in "inputData" (a sign-in service stand-in: no sign is verified). */
    public void init(Context context, Bundle data, OcrLoginListener listener) {
        Serializable input = data == null ? null : data.getSerializable("inputData");
        if (!(input instanceof InputData) || ((InputData) input).missesField()) {
            listener.onLoginFailed("-20000", "inputData");
        } else {
            listener.onLoginSuccess();
        }
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener, WBOCRTYPEMODE type) {
        resultListener = listener;
        modeType = type;
        bankCardResult = new EXBankCardResult();
        resultReturn = new EXIDCardResult();
        errorCode = null;
        errorMsg = null;
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    /** Called by CaptureActivity when the scan ends: hands the last error code (or "0") to the listener. */
    public void finishOcr(String msg) {
        if (resultListener != null) {
            IDCardScanResultListener listener = resultListener;
            resultListener = null;
            listener.onFinish(errorCode, msg);
        }
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public EXBankCardResult getBankCardResult() {
        return bankCardResult;
    }

    public EXIDCardResult getResultReturn() {
        return resultReturn;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isShoudAutoFocus() {
        return false;
    }

    public float getIdCardBlur() {
        return 0.35f;
    }

    public float getBankCardBlur() {
        return 0.55f;
    }

    /** Least share of the on-screen frame that a detected card must fill. */
    public float getSizePercent() {
        return 0.5f;
    }

    /** Bad frames in a row before a tip is shown. */
    public int getFrameCount() {
        return 3;
    }

    /** How long a tip stays before another may replace it, in ms. */
    public int getTimeLimit() {
        return 2000;
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeBankSide, WBOCRSDKTypeFrontSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    public static class InputData implements Serializable {
        final String[] fields;

        public InputData(String orderNo, String appId, String version, String nonce, String userId,
                         String sign, String ip, String gps) {
            fields = new String[]{orderNo, appId, version, nonce, userId, sign, ip, gps};
        }

        boolean missesField() {
            for (String field : fields) {
                if (TextUtils.isEmpty(field)) {
                    return true;
                }
            }
            return false;
        }
    }
}
