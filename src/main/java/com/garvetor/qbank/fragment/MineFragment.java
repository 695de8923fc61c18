/*
 * Drives the "me" tab. It ties row clicks to analytics events and screen launches, shows the
 * cached user, refreshes extra user details from the server, and follows event bus events to keep
 * the view current. MineFragmentDelegate owns the views. The fragment registers on the bus when
 * its view is created and unregisters when the view is destroyed. hasLoadedExtraInfo decides
 * whether onResume fetches again.
 */
package com.garvetor.qbank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.activity.BankcardActivity;
import com.garvetor.qbank.activity.CenterServiceActivity;
import com.garvetor.qbank.activity.FeedbackActivity;
import com.garvetor.qbank.activity.MyCollectionActivity;
import com.garvetor.qbank.activity.MyInfoActivity;
import com.garvetor.qbank.activity.MyPrivilegeActivity;
import com.garvetor.qbank.activity.RepayTicketActivity;
import com.garvetor.qbank.activity.SettingActivity;
import com.garvetor.qbank.activity.WebActivity;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.engine.tools.Analytics;
import com.garvetor.qbank.model.domain.UserExtraInfo;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.model.event.LoginEvent;
import com.garvetor.qbank.model.event.NewVersionEvent;
import com.garvetor.qbank.model.event.UpdateUserInfoEvent;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.ErrorMessages;
import com.garvetor.qbank.net.callback.ResponseObserver;
import com.garvetor.qbank.net.model.request.TokenOnlyRequest;
import com.garvetor.qbank.net.model.response.BaseResponse;
import com.garvetor.qbank.router.RouteTarget;
import com.garvetor.qbank.router.Router;
import com.garvetor.qbank.third.mvp.presenter.PresenterFragment;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.util.rx.ResponseTransformer;
import com.garvetor.qbank.viewdelegate.MineFragmentDelegate;

import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends PresenterFragment<MineFragmentDelegate> {

    /**
     * Set only after a successful extra-info response and reset on each successful login. As a
     * result, onResume keeps retrying after failures and fetches again for a newly logged-in user.
     */
    private boolean hasLoadedExtraInfo;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected Class<MineFragmentDelegate> getDelegateClass() {
        return MineFragmentDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        // One listener serves every clickable row. Each case logs an event under the "mine"
        // category before opening its screen, and the click goes to the auto-track helper after
        // the switch.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_my_credit:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_mycredit");
                        // Unlike the other rows, the credit page opens through the Router with
                        // LoginMode.LOGIN instead of a direct startActivity.
                        Router.create(new RouteTarget() {
                            @Override
                            public void start(Context context) {
                                MineFragment.this.startActivity(WebActivity.createIntent(context,
                                        "https://me.creditapp.example/galaxy-webapp/src/html/wx/credit_query.html", null));
                            }
                        }).setLoginMode(Router.LoginMode.LOGIN).start(getActivity());
                        break;
                    case R.id.layout_bankcard:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_bankcard");
                        startActivity(new Intent(getContext(), BankcardActivity.class));
                        break;
                    case R.id.layout_privilege:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_myprivilege");
                        startActivity(new Intent(getContext(), MyPrivilegeActivity.class));
                        break;
                    case R.id.layout_repay_ticket:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_repayticket");
                        startActivity(new Intent(getContext(), RepayTicketActivity.class));
                        break;
                    case R.id.layout_my_collection:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_mycollection");
                        startActivity(new Intent(getContext(), MyCollectionActivity.class));
                        break;
                    case R.id.layout_feedback:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_feedback");
                        startActivity(new Intent(getContext(), FeedbackActivity.class));
                        break;
                    case R.id.layout_setting:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_setting");
                        startActivity(new Intent(getContext(), SettingActivity.class));
                        break;
                    // Avatar and name share one case, and both open the profile screen.
                    case R.id.iv_avatar:
                    case R.id.tv_name:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_myinfo");
                        startActivity(new Intent(getContext(), MyInfoActivity.class));
                        break;
                    case R.id.tv_service_center:
                        Analytics.traceEvent(getActivity(), "mine", "mine_clk_service");
                        startActivity(new Intent(getContext(), CenterServiceActivity.class));
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // Ids missing from this list never reach the switch, so a new row needs both an id here
        // and a case above.
        viewDelegate.setOnClickListener(listener, R.id.tv_service_center, R.id.layout_my_credit, R.id.layout_bankcard,
                R.id.layout_privilege, R.id.layout_repay_ticket, R.id.layout_my_collection,
                R.id.layout_feedback, R.id.layout_setting,R.id.iv_avatar,R.id.tv_name);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists. On registration, the most recent sticky new-version event is delivered at once.
        EventBusHelper.register(this);
        // The cached user is drawn immediately when present. With no user, nothing is drawn until
        // a login event arrives.
        UserInfo userInfo = UApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            viewDelegate.refreshUserInfo(userInfo);
        }
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status bar and screen tracking apply only while visible. Switches from hidden to shown
        // are handled in onHiddenChanged.
        if (!isHidden()) {
            setLightStatusBar(false);
            Analytics.trackScreen(getContext(), "我的",
                    "com.garvetor.qbank.fragment.MineFragment");
        }
        // Runs on every resume until a request succeeds, so a failed or rejected response leads to
        // another request next time.
        if (!hasLoadedExtraInfo) {
            ApiService.getUserExtraInfo(new TokenOnlyRequest())
                    .compose(new ResponseTransformer())
                    .subscribe(new ResponseObserver<UserExtraInfo>(this) {
                        @Override
                        public void onSuccess(BaseResponse<UserExtraInfo> response) {
                            if (response.isSuccess()) {
                                hasLoadedExtraInfo = true;
                                UserInfo userInfo = UApplication.getInstance().getUserInfo();
                                // The cache is written and UpdateUserInfoEvent posted only when
                                // updateUser returns true. That event also reaches
                                // onUpdateUserInfoEvent below, which redraws this view.
                                if (userInfo != null && userInfo.updateUser(response.data)) {
                                    UserRelatedCache.INSTANCE.setUserInfo(userInfo);
                                    EventBusHelper.post(new UpdateUserInfoEvent(userInfo));
                                }
                            } else {
                                // A response marked unsuccessful shows its message and leaves the
                                // flag false.
                                MineFragment.this.showToast(response.msg);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            MineFragment.this.showToast(ErrorMessages.getMessageRes(throwable));
                        }
                    });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Repeats the visible branch of onResume for tab switches that only hide and show the
        // fragment.
        if (!hidden) {
            setLightStatusBar(false);
            Analytics.trackScreen(getContext(), "我的",
                    "com.garvetor.qbank.fragment.MineFragment");
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // A failed login leaves the view and the flag untouched. A successful one redraws with the
        // new user and makes the next resume fetch extra info again.
        if (event.success) {
            hasLoadedExtraInfo = false;
            viewDelegate.refreshUserInfo(event.userInfo);
        }
    }

    /**
     * Sticky, so a version event posted before this fragment registered still shows the upgrade
     * notice.
     */
    @Subscribe(sticky = true)
    public void onNewVersionEvent(NewVersionEvent event) {
        viewDelegate.showUpgrade(event.newVersion);
    }

    @Subscribe
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        viewDelegate.refreshUserInfo(event.userInfo);
    }
}
