/*
 * Robolectric tests of ShareUtil's share dialog and of how ShareManager reports each outcome to
 * its listener as a word and a channel number. setUp opens the dialog for each test. clickInDialog
 * taps one item, then the test checks the started intent or the recorded results. The WeChat cases
 * check the SDK's log line when the app is not installed, and what WXEntryActivity reports for
 * responses.
 */
package com.garvetor.qbank.engine.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garvetor.qbank.R;
import com.garvetor.qbank.wxapi.WXEntryActivity;
import com.garvetor.socialshare.ShareListener;
import com.garvetor.socialshare.ShareManager;
import com.garvetor.socialshare.activity.BaseShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    /**
     * Each callback appends text such as "success 4", so a test compares the whole sequence in
     * order as one string.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.init(activity);
        ShareManager.setShareListener(new ShareListener() {
            public void onSuccess(int channel) { results.add("success " + channel); }
            public void onError(int channel) { results.add("error " + channel); }
            public void onCancel(int channel) { results.add("cancel " + channel); }
        });
        // The image argument is null, so this share has no image.
        ShareUtil.share(activity, "Card", "More cards", "https://web.example/card/1", null);
    }

    /**
     * Taps one item of the latest dialog, and requires that the dialog was showing before the tap
     * and is dismissed after it.
     */
    private Dialog clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void qqShareCarriesTheContentAndItsResultReachesTheListener() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing the package makes QQ look present, so the QQ item starts an activity for
        // result instead of reporting an error.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        clickInDialog(R.id.tv_qq);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", started.intent.getPackage());
        assertEquals("Card", started.intent.getStringExtra("title"));
        assertEquals("More cards", started.intent.getStringExtra("summary"));
        assertEquals("https://web.example/card/1", started.intent.getStringExtra("targetUrl"));
        // Passing the request code back with RESULT_OK must give exactly one success, on channel
        // 4.
        ShareManager.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals("[success 4]", results.toString());
    }

    @Test
    public void qqNotInstalledIsAnError() {
        // The package is not installed here, so the Qzone item starts nothing and reports an error
        // on channel 8.
        clickInDialog(R.id.tv_qzone);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[error 8]", results.toString());
    }

    @Test
    public void wechatNotInstalledLogsTheSdkMessageAndStartsNothing() throws InterruptedException {
        ShadowLog.clear();
        // an image that can't be had: the share still goes out, without a thumb
        ShareUtil.share(activity, "Card", "More cards", "https://web.example/card/1", "file:///missing/card.png");
        clickInDialog(R.id.tv_wechat);
        boolean logged = false;
        // The message is logged some time after the tap, so the log is polled every 50 ms, up to
        // 100 times (about 5 seconds), until the exact text shows up.
        for (int i = 0; i < 100 && !logged; i++) {
            Thread.sleep(50);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
                logged |= item.msg.equals("sendReq failed for wechat app signature check failed");
            }
        }
        assertTrue(logged);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelReportsChannelZero() {
        // Cancel reports channel 0.
        clickInDialog(R.id.tv_cancel);
        assertEquals("[cancel 0]", results.toString());
    }

    @Test
    public void wechatResultComesBackThroughWxEntryWithTheScene() {
        clickInDialog(R.id.tv_wxcircle);
        // The WeChat-circle item sets the static shareScene to 1 before any response comes back.
        assertEquals(1, BaseShareActivity.shareScene);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;
        // Two responses through one entry activity, a user cancel and then an OK, are each
        // reported once and in that order; the activity then finishes.
        entry.onResp(resp);
        resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
        entry.onResp(resp);
        assertEquals("[cancel 2, success 1]", results.toString());
        assertTrue(entry.isFinishing());
    }
}
