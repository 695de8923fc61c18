/*
 * Runs a RouteTarget, optionally only after login. Navigator.start runs the target at once, after
 * posting a direct RouterEvent, unless the mode is gated and no user is stored. In that case the
 * navigator becomes the single static pending one, subscribes to the event bus and opens the login
 * screen. A LoginEvent unsubscribes it and, on success, waits for the originating activity to
 * resume, then calls start again, which checks the user afresh.
 */
package com.garvetor.qbank.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.activity.LoginActivity;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.model.event.LoginEvent;
import com.garvetor.qbank.model.event.RouterEvent;

import org.greenrobot.eventbus.Subscribe;

public class Router {

    public static Navigator create(RouteTarget target) {
        return new Navigator(target);
    }

    /**
     * Any mode other than NONE, including AUTH, only requires a stored user here.
     */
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

        /** 等待登录的那一次跳转（只保留最近的一次） */
        private static Navigator pending;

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

        public void start(Activity activity) {
            // A missing or finishing activity drops the request silently.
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
                // Only one request waits at a time; the older navigator is unsubscribed and never
                // resumes.
                if (pending != null) {
                    EventBusHelper.unregister(pending);
                }
                pending = this;
                EventBusHelper.register(this);
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                EventBusHelper.post(new RouterEvent(RouterEvent.Type.DIRECT));
                target.start(activity);
                this.activity = null;
            }
        }

        /** 登录成功后，回到发起的页面时继续前往目标 */
        @Subscribe
        public void onLoginEvent(LoginEvent event) {
            // Unsubscribing first means one login result triggers at most one retry.
            EventBusHelper.unregister(this);
            pending = null;
            final Activity from = activity;
            activity = null;
            // A failed login or a finished origin screen ends the request here.
            if (!event.success || from == null || from.isFinishing()) {
                return;
            }
            // The retry waits until the origin activity is resumed, so the target starts from it
            // once it is in front again.
            from.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity resumed) {
                    if (resumed == from) {
                        from.getApplication().unregisterActivityLifecycleCallbacks(this);
                        // If the user is still missing, start parks the navigator and opens login
                        // again.
                        start(from);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    // An origin destroyed before it resumes removes the callback and drops the
                    // request.
                    if (destroyed == from) {
                        from.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }
}
