/*
 * Lets the WeChat SDK parse the incoming intent and call back onReq or onResp; a response is
 * mapped to a channel number and to success, cancel or error on ShareManager's listener, and the
 * screen finishes either way.
 */
package com.garvetor.socialshare.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.socialshare.ShareListener;
import com.garvetor.socialshare.ShareManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页（应用包名下的 wxapi.WXEntryActivity 继承它）：把微信返回的分享结果交给 ShareListener
 */
public class BaseShareActivity extends Activity implements IWXAPIEventHandler {
    /** 0: 微信好友, 1: 微信朋友圈 */
    public static int shareScene;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ShareManager.getWxAppId(), true);
        // An intent the SDK cannot handle closes the screen right away.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Scene 1 reports channel 2 and any other value channel 1; resetting to 0 makes the next
        // response default to channel 1.
        int channel = shareScene == 1 ? 2 : 1;
        shareScene = 0;
        ShareListener listener = ShareManager.getShareListener();
        // With no listener the result is dropped, but the screen still finishes.
        if (listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess(channel);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel(channel);
            } else {
                listener.onError(channel);
            }
        }
        finish();
    }
}
