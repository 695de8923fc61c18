/*
 * Result observer bound to an activity or fragment. It hands each subscription to a
 * DisposableHost, and all but the flag constructor install the expired-login pre-filter.
 */
package com.garvetor.qbank.net.callback;

import android.app.Activity;
import android.support.annotation.CallSuper;

import com.garvetor.qbank.activity.BaseActivity;
import com.garvetor.qbank.fragment.BaseFragment;

import io.reactivex.disposables.Disposable;

public abstract class ResponseObserver<T> extends ResultObserver<T> {

    public static final short FLAG_NONE = 0x0000;
    public static final short FLAG_LOGIN_EXPIRED = 0x0001;

    DisposableHost disposableHost;
    private Activity activity;

    public ResponseObserver(BaseActivity activity) {
        this(activity, activity);
    }

    public ResponseObserver(BaseFragment fragment) {
        // The fragment must be attached, because its activity becomes the context and the logout
        // target.
        this(fragment.getActivity(), fragment);
    }

    public ResponseObserver(Activity activity, DisposableHost disposableHost) {
        super(activity);

        this.activity = activity;
        this.disposableHost = disposableHost;

        addPreFilter(new LoginExpiredFilter(activity));
    }

    /**
     * This constructor sets no DisposableHost, so onSubscribe registers nothing; the login filter
     * is added only when the flag has bit 0x0001, e.g. FLAG_LOGIN_EXPIRED & 1 = 1.
     */
    public ResponseObserver(int flag, Activity activity) {
        super(activity);

        if ((flag & FLAG_LOGIN_EXPIRED) != FLAG_NONE) {
            addPreFilter(new LoginExpiredFilter(activity));
        }
    }

    /**
     * Subclasses overriding this must call super, or the subscription is never handed to the host.
     */
    @CallSuper
    @Override
    public void onSubscribe(Disposable d) {
        if (disposableHost != null)
            disposableHost.addDisposable(d);
    }

}
