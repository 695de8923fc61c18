/*
 * Exposes Kotlin methods to JavaScript in a DWebView through @JavascriptInterface. Page scripts
 * can read the user's login and number and the app's version and package, route to a URL, encrypt
 * a string, or close or step back the host BaseActivity. The getters answer at once on the calling
 * thread. Calls that touch the activity are posted with runOnUiThread. Every method takes one arg
 * parameter, which only routeTo and encryptString read.
 */
package com.garvetor.qbank.engine.jsbridge

import android.webkit.JavascriptInterface
import android.widget.Toast
import com.garvetor.qbank.AppConfig
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.activity.BaseActivity
import com.garvetor.qbank.engine.tools.CipherUtil
import com.garvetor.qbank.router.powerful.RouteDispatcher
import wendu.dsbridge.DWebView

class DefaultJsBridge(activity: BaseActivity, webView: DWebView) {

    private var mActivity: BaseActivity = activity

    @Suppress("unused")
    private var mWebView: DWebView = webView

    @JavascriptInterface
    fun getUserPhone(arg: Any): String {
        val userInfo = UApplication.getInstance().userInfo
        // A missing user or field yields an empty string instead of null, so the page always
        // receives a String.
        return userInfo?.userLogin ?: ""
    }

    @JavascriptInterface
    fun getUserNo(arg: Any): String {
        val userInfo = UApplication.getInstance().userInfo
        return userInfo?.oidUserNo ?: ""
    }

    @JavascriptInterface
    fun getAppVersion(arg: Any): String {
        return AppConfig.VERSION_NAME
    }

    @JavascriptInterface
    fun getAppVersionCode(arg: Any): String {
        return AppConfig.VERSION_CODE.toString()
    }

    @JavascriptInterface
    fun getPackageName(arg: Any): String {
        return AppConfig.APPLICATION_ID
    }

    @JavascriptInterface
    fun routeTo(arg: Any) {
        // The cast runs on the calling thread and throws ClassCastException before any UI work if
        // the page sends a non-string.
        val url = arg as String
        mActivity.runOnUiThread { RouteDispatcher.dispatch(mActivity, url) }
    }

    @JavascriptInterface
    @Throws(Exception::class)
    fun encryptString(arg: Any) = CipherUtil.encrypt(arg as String)

    @JavascriptInterface
    fun closePage(arg: Any) {
        // The finish call is posted rather than made directly, because JavascriptInterface calls
        // do not arrive on the main thread.
        mActivity.runOnUiThread { mActivity.finish() }
    }

    @JavascriptInterface
    fun goBack(arg: Any) {
        mActivity.runOnUiThread { mActivity.goBack() }
    }

    @JavascriptInterface
    fun shareSocial(arg: Any) {
        // Only shows a fixed short toast; nothing is shared and arg is ignored.
        mActivity.runOnUiThread { Toast.makeText(mActivity, "分享功能暂不可用", Toast.LENGTH_SHORT).show() }
    }
}
