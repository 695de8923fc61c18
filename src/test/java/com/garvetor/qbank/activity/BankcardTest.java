/*
 * Drives BankcardActivity, BankcardAddActivity and the OCR capture screen under Robolectric, with
 * StandIn started before each test and a different phone number logged in for each one. The tests
 * cover adding a card through both steps with an SMS code, list screens staying open when loading
 * fails offline, a refused card number staying on step 1, and a scanned frame filling in the card
 * number.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvetor.qbank.R;
import com.garvetor.qbank.fragment.BankcardAddStep1Fragment;
import com.garvetor.qbank.fragment.BankcardAddStep2Fragment;
import com.garvetor.qbank.fragment.BankcardFragment;
import com.garvetor.qbank.testing.StandIn;
import com.webank.mbank.ocr.camera.CameraManager;
import com.webank.mbank.ocr.tools.CameraScreenHelper;
import com.webank.mbank.ocr.ui.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My bank cards and adding a card in two steps, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BankcardTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void debitCardAddedWithTheSmsCodeShowsInTheDebitTab() {
        StandIn.login("13900012001");
        BankcardActivity cards = Robolectric.buildActivity(BankcardActivity.class).setup().get();
        // The card list is opened and loaded before adding, so the final counts are read from this
        // already open screen.
        StandIn.waitUntil(() -> cards.getData() != null);
        BankcardAddActivity add = startAdd();

        fillStep1(add, "6222020200112233446");
        StandIn.waitUntil(() -> step(add) instanceof BankcardAddStep2Fragment);
        String phone = "13900012011";
        text(add, R.id.et_phone, phone);
        add.findViewById(R.id.btn_vcode).performClick();
        // The code is read back from StandIn for this phone number instead of being typed from a
        // fixed value.
        StandIn.waitUntil(() -> StandIn.smsCode(phone) != null);
        text(add, R.id.et_vcode, StandIn.smsCode(phone));
        add.findViewById(R.id.btn_next).performClick();
        // Submitting must show a loading dialog that can be cancelled before the add screen
        // finishes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(shadowOf(loading).isCancelable());
        StandIn.waitUntil(add::isFinishing);

        // The new card is expected only in tab "2", the type that startAdd passes, and none in tab
        // "3".
        assertEquals(0, shownCards(cards, "3"));
        assertEquals(1, shownCards(cards, "2"));
    }

    @Test
    public void cachedCardsStayOnScreenWhenTheirRefreshFailsToConnect() {
        StandIn.login("13900012004");
        // A first online visit loads the cards; the offline part then opens both list screens,
        // expects two toasts in all, and neither screen may close itself.
        BankcardActivity cached = Robolectric.buildActivity(BankcardActivity.class).setup().get();
        StandIn.waitUntil(() -> cached.getData() != null);
        StandIn.offline(() -> {
            BankcardActivity cards = Robolectric.buildActivity(BankcardActivity.class).setup().get();
            RepayListActivity repay = Robolectric.buildActivity(RepayListActivity.class).setup().get();
            StandIn.waitUntil(() -> ShadowToast.shownToastCount() == 2);
            assertFalse(cards.isFinishing());
            assertFalse(repay.isFinishing());
        });
    }

    @Test
    public void creditCardIsRefusedInTheDebitFlow() {
        StandIn.login("13900012002");
        BankcardAddActivity add = startAdd();
        fillStep1(add, "6253300000000001");
        // This number must be turned away with that toast while the flow stays on step 1.
        StandIn.waitUntil(() -> "请添加储蓄卡".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(step(add) instanceof BankcardAddStep1Fragment);
    }

    @Test
    public void scannedCardNumberFillsStep1() throws InterruptedException {
        StandIn.login("13900012003");
        // Registers a back camera at index 0 with orientation 90, so the capture screen has a
        // camera to open under Robolectric.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        BankcardAddActivity add = startAdd();
        add.findViewById(R.id.iv_ocr_card).performClick();
        StandIn.waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root.getChildAt(0)).getFakeSurfaceHolder();
        // surfaceCreated is called by hand on every callback the capture screen registered on the
        // fake holder.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Point size = CameraScreenHelper.getInstance(capture).getCameraResolution();
        // Preview frames are YUV 4:2:0 at 1.5 bytes per pixel, so a 640x480 resolution needs 640 *
        // 480 * 3 / 2 = 460800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i % 251);
        }
        // cameraManager is a private field, read through reflection to reach the shadow camera.
        CameraManager cameraManager = ReflectionHelpers.getField(capture, "cameraManager");
        // Delivers the frame to the preview callback set on that camera, as a live preview would.
        shadowOf(cameraManager.getCamera()).invokePreviewCallback(frame);
        EditText cardNo = (EditText) add.findViewById(R.id.et_card_no);
        StandIn.waitUntil(() -> cardNo.getText().length() > 0);
        // The recognised number is expected back in the add screen's step 1 field.
        assertEquals("6222020200112233446", cardNo.getText().toString());
    }

    /**
     * Opens the add flow with TYPE "2", the same value as the tab counted in the first test.
     */
    private static BankcardAddActivity startAdd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankcardAddActivity.class)
                .putExtra(BankcardAddActivity.TYPE, "2");
        return Robolectric.buildActivity(BankcardAddActivity.class, intent).setup().get();
    }

    private static void fillStep1(BankcardAddActivity add, String cardNo) {
        text(add, R.id.et_card_no, cardNo);
        text(add, R.id.et_name, "张三");
        text(add, R.id.et_id_no, "11010519491231002X");
        // Fills the card number, name and ID number, then submits step 1.
        add.findViewById(R.id.btn_next).performClick();
    }

    private static void text(BankcardAddActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    private static Fragment step(BankcardAddActivity add) {
        return add.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    /** Rows in the tab of this card type. */
    private static int shownCards(BankcardActivity cards, String type) {
        for (Fragment f : cards.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their "type" argument; the count is the adapter's item count,
            // and a missing tab fails with an AssertionError naming the type.
            if (f instanceof BankcardFragment && type.equals(f.getArguments().getString("type"))) {
                View list = f.getView().findViewById(R.id.recycler_view);
                return ((RecyclerView) list).getAdapter().getItemCount();
            }
        }
        throw new AssertionError("no tab " + type);
    }
}
