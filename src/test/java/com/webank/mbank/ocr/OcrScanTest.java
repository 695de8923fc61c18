/*
 * Runs the WbCloudOcrSDK scan under Robolectric the way the app does. init() logs in, and the
 * login callback starts the capture activity with a result listener. The test builds that activity
 * from the started intent and fires the surface callbacks by hand. It can hand the preview
 * callback bank-card service answers through reflection, then pushes one synthetic camera frame
 * and pumps the main looper until the listener reports. Each test chooses the recognised card
 * through the system properties ocr.bankcard.no or ocr.idcard.name and checks that value in the
 * SDK's stored result.
 */
package com.webank.mbank.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.webank.mbank.ocr.camera.CameraManager;
import com.webank.mbank.ocr.net.GetBankCardResult;
import com.webank.mbank.ocr.net.ResultOfBank;
import com.webank.mbank.ocr.tools.CameraScreenHelper;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.normal.net.BaseResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The OCR path as BankcardAddStep1Fragment starts it: a camera frame ends in the SDK's result listener. */
@RunWith(RobolectricTestRunner.class)
public class OcrScanTest {

    @After
    public void clearCameraCard() {
        // System properties are JVM-wide. Clearing them after every test stops one test's card
        // value from leaking into the next.
        System.clearProperty("ocr.bankcard.no");
        System.clearProperty("ocr.idcard.name");
    }

    @Test
    public void bankCardFrameGivesTheCameraCardNumber() throws Exception {
        System.setProperty("ocr.bankcard.no", "6222020200998877662");
        // "0" is the result code the listener must report for a successful scan.
        assertEquals("0", scan(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide));
        assertEquals("6222020200998877662", WbCloudOcrSDK.getInstance().getBankCardResult().bankcardNo);
    }

    @Test
    public void bankCardAnswersWithoutANumberLeaveTheScanGoing() throws Exception {
        System.setProperty("ocr.bankcard.no", "6222020200998877662");
        ResultOfBank noNumber = new ResultOfBank();
        // Two successful-code answers that carry no card number go in before the frame. The result
        // must still be the camera's number, so such answers must not end the scan.
        assertEquals("0", scan(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide, noNumber, noNumber));
        assertEquals("6222020200998877662", WbCloudOcrSDK.getInstance().getBankCardResult().bankcardNo);
    }

    @Test
    public void idCardFrameGivesTheCameraNameAndNumber() throws Exception {
        System.setProperty("ocr.idcard.name", "李四");
        assertEquals("0", scan(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide));
        assertEquals("李四", WbCloudOcrSDK.getInstance().getResultReturn().name);
        assertEquals("11010519491231002X", WbCloudOcrSDK.getInstance().getResultReturn().cardNum);
    }

    /**
     * Starts the scan through the SDK, hands the scanner the service's successful bank-card answers given,
     * shows the camera one card frame and returns the listener's code.
     */
    private String scan(final WbCloudOcrSDK.WBOCRTYPEMODE mode, ResultOfBank... answers) throws InterruptedException {
        // Registers a back-facing camera with id 0 and a 90° orientation, so the capture screen
        // finds a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        final Activity host = Robolectric.setupActivity(Activity.class);
        // A one-slot array lets the anonymous listener store the code that the wait loop below
        // polls.
        final String[] code = new String[1];
        Bundle data = new Bundle();
        data.putSerializable("inputData", new WbCloudOcrSDK.InputData("order1", "app1", "1.0.0", "nonce1",
                "user1", "sign1", "ip=xxx.xxx.xxx.xxx", "lgt=xxx,xxx;lat=xxx.xxx"));
        WbCloudOcrSDK.getInstance().init(host, data, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginSuccess() {
                WbCloudOcrSDK.getInstance().startActivityForOcr(host, new WbCloudOcrSDK.IDCardScanResultListener() {
                    @Override
                    public void onFinish(String resultCode, String resultMsg) {
                        code[0] = resultCode;
                    }
                }, mode);
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                // Any login failure fails the test with the SDK's message.
                fail(errorMsg);
            }
        });
        // getNextStartedActivity returns the intent that startActivityForOcr fired. Robolectric
        // does not launch it, so the capture activity is built and set up from that intent here.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        // The cast requires the first view of the capture layout to be the preview SurfaceView. If
        // the layout order changes, this throws ClassCastException.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root.getChildAt(0)).getFakeSurfaceHolder();
        // Every callback the activity registered is called with surfaceCreated, as a real surface
        // would trigger. This happens before the camera manager and its camera are read below.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // This reads the private field named cameraManager by reflection, so renaming that field
        // breaks the test at run time.
        CameraManager cameraManager = ReflectionHelpers.getField(capture, "cameraManager");
        for (ResultOfBank answer : answers) {
            GetBankCardResult.GetBankCardResultResponse response = new GetBankCardResult.GetBankCardResultResponse();
            response.code = "0";
            response.result = answer;
            // The private handleBankCardResult is looked up by name and by exactly these parameter
            // types. Each answer is wrapped in a response with code "0".
            ReflectionHelpers.callInstanceMethod(cameraManager.getPreviewCallback(), "handleBankCardResult",
                    ClassParameter.from(BaseResponse.class, response), ClassParameter.from(ResultOfBank.class, answer));
        }
        Point size = CameraScreenHelper.getInstance(capture).getCameraResolution();
        // A YUV 4:2:0 frame holds width*height*3/2 bytes: a full-size luma plane plus two
        // quarter-size chroma planes. For example, 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i % 251);
        }
        shadowOf(cameraManager.getCamera()).invokePreviewCallback(frame);
        // The loop polls at most 500 times with a 10 ms sleep, about 5 s in total. It idles the
        // main looper on each pass so posted work can deliver the code, and stops as soon as the
        // code is set.
        for (int i = 0; i < 500 && code[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The capture activity must also have finished itself once the result was delivered.
        assertTrue(capture.isFinishing());
        return code[0];
    }
}
