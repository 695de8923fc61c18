/*
 * Phone-number and SMS-code login. Both buttons validate the phone number before any request. The
 * code button starts the countdown at once and stops it only when the send fails. The submit
 * button shows the loading dialog and sends the number with the code as entered. A successful
 * response carrying user data is stored, reported to analytics and broadcast as a LoginEvent, and
 * then the screen finishes.
 */
package com.garvetor.qbank.activity;

import android.view.View;

import com.garvetor.qbank.R;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.engine.tools.Analytics;
import com.garvetor.qbank.model.domain.UserBaseInfo;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.model.event.LoginEvent;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.NetUtils;
import com.garvetor.qbank.net.callback.ResponseObserver;
import com.garvetor.qbank.net.model.request.GetVCodeRequest;
import com.garvetor.qbank.net.model.request.LoginRequest;
import com.garvetor.qbank.net.model.response.BaseResponse;
import com.garvetor.qbank.third.mvp.presenter.PresenterActivity;
import com.garvetor.qbank.util.CommonUtils;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.util.rx.ResponseTransformer;
import com.garvetor.qbank.viewdelegate.LoginViewDelegate;

/**
 * 登录：手机号 + 短信验证码
 */
public class LoginActivity extends PresenterActivity<LoginViewDelegate> implements View.OnClickListener {

    @Override
    protected Class<LoginViewDelegate> getDelegateClass() {
        return LoginViewDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        initBackButton();
        setTitleText(getString(R.string.login_title));
        // One listener, this activity, serves both buttons, and onClick tells them apart by view
        // id.
        viewDelegate.setOnClickListener(this, R.id.btn_vcode, R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vcode:
                sendVcode();
                break;
            case R.id.btn_submit:
                login();
                break;
        }
    }

    private void sendVcode() {
        String phone = viewDelegate.getPhone();
        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast(R.string.tip_invalid_phone);
            return;
        }
        GetVCodeRequest request = new GetVCodeRequest();
        request.userLogin = phone;
        // The countdown starts before any reply arrives. Each failure path below stops it, so the
        // user can request a new code.
        viewDelegate.startCountDown();
        ApiService.sendSmsCode(request)
                .compose(new ResponseTransformer<BaseResponse>())
                .subscribe(new ResponseObserver(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A reply that reports failure also ends the countdown and shows the
                        // server's message; a success leaves the countdown running.
                        if (!response.isSuccess()) {
                            viewDelegate.stopCountDown();
                            showToast(response.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        viewDelegate.stopCountDown();
                        // Transport errors, unlike server refusals, are shown as a network hint
                        // derived from the exception.
                        showToast(NetUtils.getNetworkErrorHint(e));
                    }
                });
    }

    private void login() {
        String phone = viewDelegate.getPhone();
        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast(R.string.tip_invalid_phone);
            return;
        }
        LoginRequest request = new LoginRequest();
        request.userLogin = phone;
        // Only the phone number is checked locally; the code is sent unvalidated, and the server
        // decides.
        request.verifyCode = viewDelegate.getVcode();
        showLoading();
        ApiService.login(request)
                .compose(new ResponseTransformer<BaseResponse<UserBaseInfo>>())
                .subscribe(new ResponseObserver<UserBaseInfo>(this) {
                    @Override
                    public void onStart() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserBaseInfo> response) {
                        // A login counts only when the server reports success and also returns the
                        // user. Otherwise the server's message is shown and the screen stays open.
                        if (response.isSuccess() && response.data != null) {
                            onLoggedIn(response.data);
                        } else {
                            showToast(response.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showToast(NetUtils.getNetworkErrorHint(e));
                    }
                });
    }

    /**
     * The user is stored in the application and in the cache before the event is posted, so a
     * LoginEvent subscriber that reads either store finds the new user.
     */
    private void onLoggedIn(UserBaseInfo baseInfo) {
        UserInfo userInfo = new UserInfo();
        userInfo.updateUser(baseInfo);
        UApplication.getInstance().setUserInfo(userInfo);
        UserRelatedCache.INSTANCE.setUserInfo(userInfo);
        Analytics.onLogin(this, userInfo);

        LoginEvent event = new LoginEvent();
        event.success = true;
        // The event also carries the user itself, so subscribers need not read it from a store.
        event.userInfo = userInfo;
        EventBusHelper.post(event);
        // Finishing returns to whichever screen opened the login.
        finish();
    }
}
