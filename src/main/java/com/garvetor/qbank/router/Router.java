package com.garvetor.qbank.router;

import android.app.Activity;
import android.content.Intent;

import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.activity.LoginActivity;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.model.event.RouterEvent;

public class Router {

    public static Navigator create(RouteTarget target) {
        return new Navigator(target);
    }

    public enum LoginMode {
        /**
         * 不需要登录
         */
        NONE,
        /**
         * 需要登录
         */
        LOGIN,
        AUTH
    }

    public static class Navigator {

        private RouteTarget target;
        private LoginMode loginMode = LoginMode.NONE;
        private Activity activity;

        private Navigator(RouteTarget target) {
            this.target = target;
        }

        public Navigator setLoginMode(LoginMode loginMode) {
            this.loginMode = loginMode;
            return this;
        }

        public Navigator require(LoginMode loginMode) {
            return setLoginMode(loginMode);
        }

        public Navigator mode(LoginMode loginMode) {
            return setLoginMode(loginMode);
        }

        public void navigate(Activity activity) {
            start(activity);
        }

        public void start(Activity activity) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (loginMode == LoginMode.NONE) {
                EventBusHelper.post(new RouterEvent(RouterEvent.Type.DIRECT));
                target.start(activity);
                return;
            }

            UserInfo userInfo = UApplication.getInstance().getUserInfo();
            // 未登录，需要跳转登录页面
            if (userInfo == null) {
                this.activity = activity;
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                EventBusHelper.post(new RouterEvent(RouterEvent.Type.DIRECT));
                target.start(activity);
                this.activity = null;
            }
        }
    }
}
