/*
 * Records a card application with the server, then opens its web page. With a stored user, start
 * sends the apply request, shows a cancellable loading indicator and opens WebActivity only on
 * success; without one it does nothing. The dispatcher runs it through Router in AUTH mode.
 */
package com.garvetor.qbank.router.applycard;

import android.content.Context;

import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.util.rx.ResponseTransformer;
import com.garvetor.qbank.activity.BaseActivity;
import com.garvetor.qbank.activity.WebActivity;
import com.garvetor.qbank.dialog.ActionCallback;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.NetUtils;
import com.garvetor.qbank.net.callback.ResponseObserver;
import com.garvetor.qbank.net.model.request.ApplyRecordRequest;
import com.garvetor.qbank.net.model.response.BaseResponse;
import com.garvetor.qbank.router.RouteTarget;

import io.reactivex.disposables.Disposable;

public class ApplyCardTarget implements RouteTarget {

    /**
     * Used for loading, toasts and launching; the context given to start is ignored.
     */
    private BaseActivity activity;
    private String cardId;
    private String webUrl;

    public ApplyCardTarget(BaseActivity activity, String cardId, String webUrl) {
        this.activity = activity;
        this.cardId = cardId;
        this.webUrl = webUrl;
    }

    @Override
    public void start(Context context) {
        UserInfo userInfo = UApplication.getInstance().getUserInfo();
        // No stored user means no request, no page and no message.
        if (userInfo != null) {
            ApplyRecordRequest applyRecordRequest = new ApplyRecordRequest();
            applyRecordRequest.userLogin = userInfo.userLogin;
            applyRecordRequest.oidUserNo = userInfo.oidUserNo;
            applyRecordRequest.token = userInfo.token;
            applyRecordRequest.applyType = "H5";
            applyRecordRequest.cardId = cardId;

            ApiService.applyCard(applyRecordRequest)
                    .compose(new ResponseTransformer())
                    .subscribe(new ResponseObserver<BaseResponse>(activity) {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            // webUrl may be null when the route carried no url parameter.
                            activity.startActivity(WebActivity.createIntent(activity, webUrl, null, "true"));
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // Failure only shows a network hint toast; no page opens.
                            activity.showToast(NetUtils.getNetworkErrorHint(e));
                        }

                        @Override
                        public void onStart() {
                            // Hides the indicator shown in onSubscribe.
                            activity.dismissLoading();
                        }

                        @Override
                        public void onSubscribe(final Disposable d) {
                            // Parent handling runs first, then the indicator is shown with a
                            // cancel action tied to this subscription.
                            super.onSubscribe(d);
                            activity.showLoading(new ActionCallback() {
                                @Override
                                public void execute() {
                                    // Cancelling the indicator disposes the request, so its reply
                                    // is no longer delivered.
                                    if (!d.isDisposed()) {
                                        d.dispose();
                                    }
                                }
                            });
                        }
                    });
        }
    }
}
