/*
 * Maps a network failure to a string resource for the user. The checks run in order and the first
 * matching type wins: timeout, then an unknown host or refused connection, then SSL, then any
 * Retrofit HttpException. Everything else, including null, gets the unknown-error text.
 */
package com.garvetor.qbank.net;

import android.support.annotation.StringRes;

import com.garvetor.qbank.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 网络异常对应的提示文案
 */
public class ErrorMessages {

    @StringRes
    public static int getMessageRes(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return R.string.net_error_timeout;
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return R.string.net_error_unavailable;
        }
        if (e instanceof SSLException) {
            return R.string.net_error_ssl;
        }
        if (e instanceof HttpException) {
            return R.string.net_error_server;
        }
        return R.string.net_error_unknown;
    }
}
