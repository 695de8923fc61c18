/*
 * Base RxJava observer that keeps the application context and reports stream errors to Bugly,
 * except timeouts, socket, unknown-host and SSL failures. Those network errors are left to
 * subclasses.
 */
package com.garvetor.qbank.net.callback;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observer;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public abstract class BaseObserver<T> implements Observer<T> {
    public Context context;

    public BaseObserver(Context context) {
        // Keeping only the application context means an activity passed in is not retained by the
        // observer.
        this.context = context.getApplicationContext();
    }

    // 网络处理方法
    @Override
    public void onError(final Throwable e) {

        if (!(e instanceof SocketTimeoutException
                || e instanceof SocketException
                || e instanceof UnknownHostException
                || e instanceof SSLException)) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onComplete() {
    }
}
