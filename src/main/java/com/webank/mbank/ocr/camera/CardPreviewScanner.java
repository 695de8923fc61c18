/*
 * Analyses camera preview frames and turns a well-framed card into an OCR upload. onPreviewFrame
 * admits one frame at a time by clearing canProcess and posting a PreviewFrameTask to the handler.
 * processFrame hands a crop to native code, checks blur, detects the card border and compares its
 * area with the on-screen guide. It then either shows a hint and re-arms canProcess, or saves the
 * frame as JPEG and uploads it. The upload callbacks call handleIdCardResult or
 * handleBankCardResult, which fill the SDK's result object and call onOcrSuccess, or go through
 * onErrorRetry to resume or fail. setHandler must run before frames arrive because it supplies the
 * handler and cameraResolution.
 */
package com.webank.mbank.ocr.camera;

import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;
import com.webank.mbank.ocr.net.GetBankCardResult;
import com.webank.mbank.ocr.net.GetIDCardResultFirst;
import com.webank.mbank.ocr.net.GetIDCardResultSecond;
import com.webank.mbank.ocr.net.Param;
import com.webank.mbank.ocr.net.Result;
import com.webank.mbank.ocr.net.ResultOfBank;
import com.webank.mbank.ocr.tools.CameraScreenHelper;
import com.webank.mbank.ocr.tools.GeometryUtils;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.mbank.ocr.ui.component.PreviewMaskView;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class CardPreviewScanner implements Camera.PreviewCallback {


    static final String TAG = CardPreviewScanner.class.getSimpleName();

    /**
     * Minimum nativeBlurDetect score for a frame to reach border detection; initialize reads it
     * from the SDK for the current card type.
     */
    private float blurThreshold;
    private Point screenSize;
    /**
     * Preview frame size, set in setHandler; processFrame and saveFrameAsJpeg use x as frame width
     * and y as height.
     */
    Point cameraResolution;
    private double blurValue;
    /**
     * Frame-to-screen factors computed on the first processed frame; screen x is paired with
     * camera y, matching the axis swap applied to the detected corners.
     */
    private float scaleX, scaleY;
    private int frameIndex;
    private long frameStartTime;
    /**
     * Detected card corners in screen coordinates, in the order the native detector returned them.
     */
    private Point[] corners;

    /**
     * On-screen guide frame; its width times height is the denominator of the size ratio.
     */
    private Rect captureRect;
    private float sizePercentThreshold;
    /**
     * Consecutive-frame count before a hint is shown; hints fire only when a counter equals it
     * exactly, so a long run of bad frames gives one hint.
     */
    private int frameCountLimit;
    /**
     * Consecutive-failure counters for blur, missing border and too small a card; each kind of
     * failure zeroes the other two, so only an unbroken run reaches frameCountLimit.
     */
    private int blurCount;
    private int noBorderCount;
    private int narrowCount;

    Handler handler;
    private CaptureActivity activity;
    private boolean isBankCard;
    PreviewMaskView maskView;


    /**
     * Holds a card number that was neither 16 nor 19 characters long, so that the same number in
     * the next response can be accepted.
     */
    private EXBankCardResult lastBankResult;
    WbCloudOcrSDK sdk;
    private EXIDCardResult idCardResult;
    private EXBankCardResult bankCardResult;
    private String cardType;
    private CameraScreenHelper cameraHelper;
    /**
     * Frames that passed every local check; used only in logs and getSuccessCount.
     */
    private long successCount  = 0;
    private File frontImageFile;
    private File backImageFile;

    long uploadStartTime;
    long lastResponseTime;
    /**
     * Capture-guide area in screen pixels, computed lazily while it is still zero.
     */
    double rectArea = 0 ;

    /**
     * Only onPreviewFrame clears this; every outcome that does not end the OCR sets it back
     * through resetProcessing or onErrorRetry("1").
     */
    private boolean canProcess = true;// 是否可以去处理帧数据

    // 预览截图区域，首次处理帧时初始化
    private Rect previewRect = null;
    /**
     * Corner coordinates after the axis swap, reused across frames.
     */
    private int[] coodinate = new int[8];



    /**
     * initialize reads views, files and SDK settings from the activity, so the reference must
     * still resolve to a live activity here.
     */
    public CardPreviewScanner(WeakReference<CaptureActivity> activityRef, boolean  isBankcard) {

        activity = activityRef.get();
        isBankCard = isBankcard;

        initialize();
    }

    /**
     * A code of "0" with a result counts as success: the front or back fields of the SDK's
     * idCardResult are filled according to the side the activity is on, the shared fields are
     * filled, and onOcrSuccess is called. Any other code lets the server's retry value decide,
     * defaulting to "1". An empty code resumes scanning.
     */
    void handleIdCardResult(BaseResponse baseResponse, Result result) {
        if (!TextUtils.isEmpty(baseResponse.code)) {
            if ("0".equals(baseResponse.code) && result != null) {
                sdk.setErrorCode(baseResponse.code);
                sdk.setErrorMsg(baseResponse.msg);
                // Once stored, a non-empty ocrId makes uploadIdCard use GetIDCardResultSecond for
                // the next side.
                Param.setOcrId(result.ocrId);
                // 设置结果
                if (activity.isFrontSide()) {
                    idCardResult.frontFullImageSrc = frontImageFile.getAbsolutePath();
                    idCardResult.name = result.name;
                    idCardResult.sex = result.sex;
                    idCardResult.nation = result.nation;
                    idCardResult.birth = result.birth;
                    idCardResult.address = result.address;
                    idCardResult.cardNum = result.idcard;
                    idCardResult.frontWarning = result.warning;


                } else {
                    idCardResult.backFullImageSrc = backImageFile.getAbsolutePath();
                    idCardResult.office = result.authority;
                    idCardResult.validDate = result.validDate;
                    idCardResult.backWarning = result.warning;


                }
                idCardResult.sign = result.sign;
                idCardResult.orderNo = result.orderNo;
                idCardResult.ocrId = result.ocrId;
                activity.onOcrSuccess();
                WLogger.d(TAG, "总共耗时:" + (System.currentTimeMillis() - activity.startTime));
            } else {
                WLogger.d(TAG, android.os.Build.MODEL + "_NO1_第 " + successCount + "帧后台返回的结果是" + baseResponse.msg);
                sdk.setErrorCode(baseResponse.code);
                sdk.setErrorMsg(baseResponse.msg);
                // Without a retry value from the server, scanning resumes rather than failing.
                if (result != null && !TextUtils.isEmpty(result.retry)) {
                    onErrorRetry(result.retry);
                } else {
                    onErrorRetry("1");
                }
            }
        } else {
            sdk.setErrorCode("-30000");
            sdk.setErrorMsg("baseResponse code is null");
            onErrorRetry("1");
        }
    }

    /**
     * A number 16 or 19 characters long is accepted at once. Any other number must arrive twice in
     * a row. For example, a 17-digit response is stored in lastBankResult and scanning resumes. If
     * the next response has the same number, it is accepted. A different number replaces the
     * stored one and scanning resumes again.
     */
    void handleBankCardResult(BaseResponse baseResponse, ResultOfBank result) {
        if (!TextUtils.isEmpty(baseResponse.code)) {
            WLogger.d(TAG, "code " + baseResponse.code + "  " + baseResponse.msg + "  result " + (result != null ? result.retry : null));
            if ("0".equals(baseResponse.code) && result != null) {
                WLogger.d(TAG, "卡号 is " + result.bankcardNo);
                String bankcardNo = result.bankcardNo;
                if (!TextUtils.isEmpty(bankcardNo) && (bankcardNo.length() == 16 || bankcardNo.length() == 19)) {
                    fillBankCardResult(baseResponse, result);
                } else {
                    if (lastBankResult == null) {
                        lastBankResult = new EXBankCardResult();
                        lastBankResult.bankcardNo = result.bankcardNo;
                        resetProcessing();
                    } else if (!TextUtils.isEmpty(lastBankResult.bankcardNo) && lastBankResult.bankcardNo.equals(result.bankcardNo)) {
                        fillBankCardResult(baseResponse, result);
                    } else {
                        lastBankResult.bankcardNo = result.bankcardNo;
                        resetProcessing();
                    }
                }
            } else {
                sdk.setErrorCode(baseResponse.code);
                sdk.setErrorMsg(baseResponse.msg);
                if (result != null && !TextUtils.isEmpty(result.retry)) {
                    onErrorRetry(result.retry);

                } else {
                    onErrorRetry("1");

                }

            }
        } else {
            sdk.setErrorCode("-30000");
            sdk.setErrorMsg("baseResponse code is null");
            onErrorRetry("1");
        }
    }

    /**
     * The card type is set on Param before the request so the upload carries the side; the ocrId
     * check picks the endpoint class.
     */
    private void uploadIdCard(File file) {
        uploadStartTime=System.currentTimeMillis();
        Param.setCardType(cardType);
        // 不是第一次，传OcrId
        if (!TextUtils.isEmpty(Param.getOcrId())){
            WLogger.d(TAG, "不是第一次,要传OcrId");
            GetIDCardResultSecond.requestExec("api/ocrapp/upload", file, new IdCardSecondCallback(this));
        } else {
            GetIDCardResultFirst.requestExec("api/ocrapp/upload", file, new IdCardFirstCallback(this));
        }
    }

    /**
     * "1" re-arms frame processing and shows the current SDK error message as a hint; any other
     * value, including null, ends the OCR with that message.
     */
    void onErrorRetry(String retry) {
        if ("1".equals(retry)) { // 继续预览上传截图
            canProcess = true;
            showTip(sdk.getErrorMsg());


        } else {
            activity.onOcrFailed(sdk.getErrorMsg());
        }
    }

    /**
     * Bank-card path only: the frame is written to frontImageFile and uploaded, and a write
     * failure simply resumes scanning.
     */
    private void uploadFrontFrame(byte bytes[] ) {
                if (saveFrameAsJpeg(bytes, frontImageFile)) {
                    uploadBankCard(frontImageFile);
                } else {

                    resetProcessing();
                }

    }
    /**
     * Runs on the handler thread with canProcess already false. Every path that does not upload
     * calls resetProcessing, so the next preview frame can be taken.
     */
    final void processFrame(byte[] frameData, int width, int height) {
        frameIndex++;
        // 第一次使用时,初始化缩放参数

        if (previewRect == null) {
            // Example: a 1080x2160 screen with a 1280x720 camera gives scaleX = 1080/720 = 1.5 and
            // scaleY = 2160/1280 = 1.6875.
            scaleX = (float) screenSize.x / (float) cameraResolution.y;
            scaleY = (float) screenSize.y / (float) cameraResolution.x;
            previewRect = isBankCard? cameraHelper.getBankCardPreviewRect(scaleX, scaleY):cameraHelper.getIdCardPreviewRect(scaleX,scaleY);

        }
        WLogger.d(TAG, "screenSize:" + screenSize.toString() +
                "  cameraResolution:" + cameraResolution.toString());
        WLogger.d(TAG, "previewCaptureRect:" + previewRect.toString());
        //获取当前时间
        frameStartTime = System.currentTimeMillis();


        //将NV21帧中截取区域转换为RGB交给native处理
        ScanRecNative.nativeYUV2RGB(frameData, width, height,
               previewRect.left,previewRect.top,previewRect.right,previewRect.bottom);
        // The native side keeps the converted crop, which is why the blur and border calls below
        // take no frame argument.
        long yuv2rgbTime = System.currentTimeMillis();
        WLogger.d(TAG, "【第" + frameIndex + "帧】nativeYUV2RGB: " + (yuv2rgbTime - frameStartTime));

        //模糊检测
        int[] retArr = new int[8];
        // retArr receives four corners as x,y pairs; a zero first value is taken to mean no border
        // was found.
        long tempTime = System.currentTimeMillis();
        blurValue = ScanRecNative.nativeBlurDetect();
        long nativeiO = System.currentTimeMillis();


       WLogger.d(TAG, "【第" + frameIndex + "帧】nativeBlurDetect[" + blurValue + "]:" + (nativeiO - tempTime));
        if (blurValue >= blurThreshold) {
            // 截取的图片已经拷贝进jni,进行边框检测
            long idcardbegin = System.currentTimeMillis();
            if (isBankCard) {
                ScanRecNative.nativeBankCardDetect(retArr, 1.5, 2);

            } else {
                ScanRecNative.nativeIDCardDetect(retArr, 1.5, 2);
            }
            long idcardEnd = System.currentTimeMillis();
            WLogger.d(TAG, "nativeIDCardDetect:" + (idcardEnd - idcardbegin));
            if (retArr[0] != 0) {
                // Y坐标反向
                coodinate[0] = height - retArr[1];
                coodinate[1] = retArr[0];
                coodinate[2] = height - retArr[3];
                coodinate[3] = retArr[2];
                coodinate[4] = height - retArr[5];
                coodinate[5] = retArr[4];
                coodinate[6] = height - retArr[7];
                coodinate[7] = retArr[6];
                corners = new Point[]{
                        new Point((int) (coodinate[0] * scaleX), (int) (coodinate[1] * scaleY)),
                        new Point((int) (coodinate[2] * scaleX), (int) (coodinate[3] * scaleY)),
                        new Point((int) (coodinate[4] * scaleX), (int) (coodinate[5] * scaleY)),
                        new Point((int) (coodinate[6] * scaleX), (int) (coodinate[7] * scaleY)),};


                // The four side lengths feed Brahmagupta's formula, which gives the exact area for
                // a rectangle. For example, sides 300, 200, 300 and 200 give p = 500 and
                // sqrt(200*300*200*300) = 60000 = 300*200.
                double a = GeometryUtils.distance(corners[0], corners[1]);
                double b = GeometryUtils.distance(corners[1], corners[2]);
                double c = GeometryUtils.distance(corners[2], corners[3]);
                double d = GeometryUtils.distance(corners[3], corners[0]);
                double p = (a + b + c + d) / 2;

                double rectSize = Math.sqrt((p - a) * (p - b) * (p - c) * (p - d));
                if (rectArea==0){
                    rectArea = captureRect.width() * captureRect.height();
                    WLogger.d(TAG, "rectSize is " + rectArea);
                }


                // This is the detected card area divided by the guide area; a value below
                // sizePercentThreshold means the card is too far from the camera.
                double percent = rectSize / rectArea;
                long end = System.currentTimeMillis();
                WLogger.d(TAG, "   realPercent is " + percent + "  耗时 " + (end - idcardEnd));

                if (percent < sizePercentThreshold) {
                    WLogger.d(TAG, frameIndex + ",当前宽占比太小:" + percent);
                    blurCount = 0;
                    noBorderCount = 0;
                    narrowCount++;
                    // 连续多帧才提示
                    if (activity.canShowTip()&&narrowCount == frameCountLimit) {
                                showTip("请靠近一点");
                    }
                    resetProcessing();
                } else {
                    // canProcess is left false here, so no new frame is analysed until the
                    // upload's callback succeeds or re-arms it.
                    successCount++;

                    if (activity.canShowTip()) {
                        WLogger.d(TAG, ("2秒后可以改变了"));
                        activity.setDetectSuccess(true);
                    }
                    // 置零
                    blurCount = 0;
                    noBorderCount = 0;
                    narrowCount = 0;
                    WLogger.d(TAG, "idcard离线检测成功耗时：" + (System.currentTimeMillis() - activity.startTime));
                    // Bank cards upload the frame straight away, while ID cards first choose a
                    // side, card type and file.
                    if ( isBankCard){
                        uploadFrontFrame(frameData);
                    }else {
                        handleCapturedFrame(frameData);
                    }
                    //暂停预览并上传图片

                }
            } else {
                WLogger.d(TAG, ("找不到边框"));
                // 置零
                blurCount = 0;
                noBorderCount++;
                narrowCount=0;
                // 连续多帧才提示
                if (activity.canShowTip() && noBorderCount== frameCountLimit) {
                    if (isBankCard){
                        showTip("请将银行卡对齐边框，避免反光");

                    } else if (activity.isFrontSide()) {
                        showTip("请将人像面对齐边框，避免反光");

                    } else {
                        showTip("请将国徽面对齐边框，避免反光");
                    }
                }
                resetProcessing();
            }

        } else {

            WLogger.d(TAG, frameIndex + "图片模糊" + "   " + blurValue);
            // 置零
            blurCount++;
            noBorderCount=0;
            narrowCount=0;
            // 连续多帧才提示
            if (activity.canShowTip()&&blurCount== frameCountLimit) {
                showTip("请重新对准，避免模糊");
            }
            resetProcessing();
        }

    }



    /**
     * JPEG quality is fixed at 40. Bank-card frames are rotated first, so width and height swap;
     * for example, a 1280x720 frame is saved as 720x1280. The method returns false if the file
     * cannot be opened, flushed or closed.
     */
    private boolean saveFrameAsJpeg(byte[] rawData, File imageFile) {
        int quality = 40;
        long saveStart = System.currentTimeMillis();

        int width = cameraResolution.x;
        int height = cameraResolution.y;
        byte[] data = null;
        if (isBankCard) {
            long t = System.currentTimeMillis();
            data = rotateNv21(rawData, width, height);
            WLogger.d("vvi", "rotate YUV" + (System.currentTimeMillis() - t));
            height = cameraResolution.x;
            width = cameraResolution.y;
        } else {
            data = rawData;
        }

        Rect rect = new Rect(0, 0, width, height);
        YuvImage yuvImg = new YuvImage(data, ImageFormat.NV21, width, height, null);
        FileOutputStream outputFile; // 生成文件
        try {
            outputFile = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // 压缩格式为JPG,输出到outputFile
        yuvImg.compressToJpeg(rect, quality, outputFile);
        try {
            outputFile.flush();
            outputFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        WLogger.d(TAG, " getBitMapFile[" + imageFile.length() / 1024L + "KB]:" + (System.currentTimeMillis() - saveStart));

        return true;
    }


    /**
     * Copies the server fields into the SDK-owned bankCardResult. The Base64 number-area photo is
     * decoded into a Bitmap, and the full photo is taken to be frontImageFile, the file that was
     * just uploaded.
     */
    private void fillBankCardResult(BaseResponse baseResponse, ResultOfBank result) {
        sdk.setErrorCode(baseResponse.code);
        sdk.setErrorMsg(baseResponse.msg);

        bankCardResult.ocrId = result.ocrId;
        bankCardResult.bankcardNo =result.bankcardNo;
        bankCardResult.orderNo  =result.orderNo;
        bankCardResult. bankcardValidDate = result.bankcardValidDate;
        bankCardResult.warningCode = result.warningCode;
        bankCardResult.warningMsg = result.warningMsg;

        // 银行卡号截图
        byte[] decode = Base64.decode(result.bankcardNoPhoto, Base64.DEFAULT);
        bankCardResult.bankcardNoPhoto = BitmapFactory.decodeByteArray
                (decode, 0, decode.length);
        bankCardResult.bankcardFullPhoto = frontImageFile.getAbsolutePath();

        activity.onOcrSuccess();
    }

    private void uploadBankCard(File imageFile) {
        uploadStartTime=System.currentTimeMillis();
        GetBankCardResult.requestExec("api/bankcardocrapp/upload",imageFile, new BankCardCallback(this));
    }


    /**
     * Cleared by TipUpdateTask once a hint is shown and set again by tipResetTask after timeLimit
     * ms, which spaces hints apart.
     */
    boolean tipEnabled=true;
    Runnable tipResetTask = new TipResetTask(this);
    /**
     * A hint is skipped if the same text is already shown or the cooldown is running; the view
     * update is moved to the UI thread.
     */
    private void showTip(String tip) {
        if (!maskView.getTipInfo().equals(tip)&&tipEnabled) {
            ThreadOperate.runOnUiThread(new TipUpdateTask(this,tip));
        }

    }

    /**
     * The front side uses card type "0" and No_1.jpg, and the back side uses "1" and No_2.jpg. A
     * save failure resumes scanning instead of uploading.
     */
    private void handleCapturedFrame(byte[] frameData) {
        if (activity.isFrontSide()) {
            cardType = "0";
        } else {
            cardType = "1";
        }
        File toUsed = null;


        if (activity.isFrontSide()) {
           toUsed = frontImageFile;
            // 保存头像面的jpg文件并保存
            if (saveFrameAsJpeg(frameData, toUsed)){
                uploadIdCard(toUsed);
            }else {
                resetProcessing();
            }

        } else {
            toUsed = backImageFile;
            if (saveFrameAsJpeg(frameData, toUsed)) {
                uploadIdCard(toUsed);
            }else {
                resetProcessing();
            }

        }

    }




    /**
     * Rotates an NV21 frame a quarter turn clockwise, so the result is mPreviewHeight wide and
     * mPreviewWidth tall. Luma is read column by column, bottom to top; for a 4x2 frame the first
     * output bytes are input[4] and then input[0].
     */
    private byte[] rotateNv21(byte[] mYuvData, int mPreviewWidth, int mPreviewHeight) {
        byte[] bYuv = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
        int index = 0;
        for (int i = 0; i < mPreviewWidth; i++) {
            for (int j = mPreviewHeight - 1; j >= 0; j--) {
                bYuv[index++] = mYuvData[mPreviewWidth * j + i];
            }
        }
        // The interleaved chroma plane is filled from its last byte backwards, taking column pairs
        // from right to left, so each pair keeps its byte order.
        int position = mPreviewWidth * mPreviewHeight * 3 / 2 - 1;
        for (int i = mPreviewWidth - 1; i > 0; i = i - 2) {
            for (int j = 0; j < mPreviewHeight / 2; j++) {
                bYuv[position--] = mYuvData[mPreviewWidth * mPreviewHeight + mPreviewWidth * j + i];
                bYuv[position--] = mYuvData[mPreviewWidth * mPreviewHeight + mPreviewWidth * j + i - 1];
            }
        }
        return bYuv;
    }

    /**
     * Creates an ocr folder under the app files directory with No_1.jpg, plus No_2.jpg for ID
     * cards. It picks the guide rect, blur threshold and result object for the card type, then
     * reads the shared size, frame-count and tip-time settings.
     */
    private void initialize() {
        maskView =   activity.getPreviewMaskView();
        sdk = WbCloudOcrSDK.getInstance();

        String filePath = activity.getFilesDir().getAbsolutePath() + "/ocr/";
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        frontImageFile = new File(filePath + "No_1.jpg");
        if (!frontImageFile.exists()) {
            try {
                frontImageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        cameraHelper = CameraScreenHelper.getInstance(activity.getApplicationContext());
        screenSize = cameraHelper.getScreenResolution();
            if (!isBankCard) {
                backImageFile = new File(filePath + "No_2.jpg");
                if (!backImageFile.exists()) {
                    try {
                        backImageFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                captureRect =cameraHelper.getIdCardFrameRect(screenSize);
                blurThreshold = sdk.getIdCardBlur();
                idCardResult = sdk.getResultReturn();
            } else {
                captureRect = cameraHelper.getBankCardFrameRect(screenSize);
                blurThreshold = sdk.getBankCardBlur();
                bankCardResult = sdk.getBankCardResult();
            }
          sizePercentThreshold = sdk.getSizePercent();
        frameCountLimit = sdk.getFrameCount();
        timeLimit = sdk.getTimeLimit();

    }




    private void resetProcessing() {
        canProcess = true;
    }


    public long getSuccessCount() {
        return successCount;
    }

   /**
    * Hint cooldown in milliseconds, passed to postDelayed by TipUpdateTask.
    */
   int timeLimit;






    /**
     * Must be called before preview frames arrive: both onPreviewFrame and PreviewFrameTask rely
     * on the handler and cameraResolution set here.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        cameraResolution =  cameraHelper.getCameraResolution();

    }


    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        try {
            if (canProcess) {
                canProcess = false;
                handler.post(new PreviewFrameTask(this,camera,data));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
