/*
 * Shows one credit card's detail page in an embedded web view and lets the user share it, star it
 * as a collection, or go on to apply. onCreate reads the card's extras and builds the title bar
 * share action, the web view and the native star and apply controls. It then loads the detail URL
 * and asks the server whether this card is already collected. Starring and querying need a
 * logged-in user; without one the activity opens LoginActivity, and a LoginEvent from the event
 * bus re-runs the collection query. Share outcomes and clicks go to Analytics, and onDestroy tears
 * the web view down and unregisters from the bus.
 */
package com.garvetor.qbank.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AbsoluteLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.like.LikeButton
import com.like.OnLikeListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.garvetor.qbank.R
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.util.CommonUtils
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.engine.tools.ShareUtil
import com.garvetor.qbank.engine.tools.WebviewTool
import com.garvetor.qbank.model.domain.CollectionStatus
import com.garvetor.qbank.model.event.LoginEvent
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.ContentCollectRequest
import com.garvetor.qbank.net.model.request.QueryCollectionStatusRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.view.WebViewWrapper
import com.garvetor.socialshare.ShareListener
import com.garvetor.socialshare.ShareManager
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap
import wendu.dsbridge.DWebView

class ApplyCreditCardActivity : BaseActivity() {

    /**
     * Nullable so onDestroy can drop it after destroying it; it is created in initWebView and
     * added to rootView.
     */
    private var webView: WebViewWrapper? = null
    private var progressBar: ProgressBar? = null
    private var rootView: ViewGroup? = null
    /**
     * Set from the required card id extra in onCreate; queryDetail and collect both send it as
     * typeId, so neither may run before onCreate assigns it.
     */
    private lateinit var cardId: String
    /**
     * Assigned in initNative, which onCreate calls before queryDetail, because the query result is
     * written straight into this button.
     */
    private lateinit var likeButton: LikeButton
    /**
     * Holds the subscription of the latest collect request only; starting a new one disposes the
     * previous one first.
     */
    private var disposable: Disposable? = null

    /**
     * Extra keys written by newIntent and read back in onCreate; the getters expose them to other
     * classes that read or build the same extras.
     */
    companion object {
        private val CARD_ID = "cardid"
        private val CARD_NAME = "cardname"
        private val CARD_IMG = "cardimg"
        private val CARD_URL = "cardurl"
        private val DETAIL_URL = "detailurl"

        fun getCardIdKey(): String {
            return CARD_ID
        }

        fun getCardNameKey(): String {
            return CARD_NAME
        }

        fun getCardImgKey(): String {
            return CARD_IMG
        }

        fun getCardUrlKey(): String {
            return CARD_URL
        }

        fun getDetailUrlKey(): String {
            return DETAIL_URL
        }

        /**
         * cardImg may be null and is only used as the share image; onCreate asserts that the card
         * id and detail URL extras are non-null, so both must be present.
         */
        fun newIntent(context: Context, cardId: String, cardName: String, cardImg: String?, cardUrl: String, detailUrl: String): Intent {
            val intent = Intent(context, ApplyCreditCardActivity::class.java)
            intent.putExtra(CARD_ID, cardId)
            intent.putExtra(CARD_NAME, cardName)
            intent.putExtra(CARD_IMG, cardImg)
            intent.putExtra(CARD_URL, cardUrl)
            intent.putExtra(DETAIL_URL, detailUrl)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setContentView(R.layout.activity_apply_credit_card)

        rootView = findViewById(R.id.layout_root)

        initBackButton()

        // The title is set only when the name extra exists; otherwise the layout's default title
        // stays.
        if (intent.hasExtra(CARD_NAME)) {
            setTitleText(intent.getStringExtra(CARD_NAME))
        }
        findViewById<TextView>(R.id.tv_title_right)!!.apply {
            text = "分享"
            setOnClickListener {
                // The listener is replaced on every tap, before sharing starts, so the callbacks
                // of this share report this card's name and detail URL.
                ShareManager.setShareListener(object : ShareListener {
                    override fun onSuccess(platform: Int) {
                        val analyticsMap = HashMap<String, Any?>()
                        // Maps the platform code to a text label for the analytics event; any code
                        // other than the four listed gets the fallback label.
                        val shareType = when (platform) {
                            1 -> {
                                "微信聊天"
                            }
                            2 -> {
                                "微信朋友圈"
                            }
                            4 -> {
                                "qq聊天"
                            }
                            8 -> {
                                "qq空间"
                            }
                            else -> {
                                "无"
                            }
                        }
                        analyticsMap["value"] = intent.getStringExtra(CARD_NAME)
                        analyticsMap["value1"] = shareType
                        analyticsMap["value2"] = intent.getStringExtra(DETAIL_URL)
                        // flag records the outcome: true only here on success, false in onError
                        // and onCancel, with the same event name for all three.
                        analyticsMap["flag"] = true
                        Analytics.trackEventWithProps(this@ApplyCreditCardActivity, "applycard", "applycard_share", analyticsMap)
                    }

                    override fun onError(platform: Int) {

                        val analyticsMap = HashMap<String, Any?>()
                        val shareType = when (platform) {
                            1 -> {
                                "微信聊天"
                            }
                            2 -> {
                                "微信朋友圈"
                            }
                            4 -> {
                                "qq聊天"
                            }
                            8 -> {
                                "qq空间"
                            }
                            else -> {
                                "无"
                            }
                        }

                        analyticsMap["value"] = intent.getStringExtra(CARD_NAME)
                        analyticsMap["value1"] = shareType
                        analyticsMap["value2"] = intent.getStringExtra(DETAIL_URL)
                        analyticsMap["flag"] = false
                        Analytics.trackEventWithProps(this@ApplyCreditCardActivity, "applycard", "applycard_share", analyticsMap)
                    }

                    override fun onCancel(platform: Int) {

                        val analyticsMap = HashMap<String, Any?>()
                        val shareType = when (platform) {
                            1 -> {
                                "微信聊天"
                            }
                            2 -> {
                                "微信朋友圈"
                            }
                            4 -> {
                                "qq聊天"
                            }
                            8 -> {
                                "qq空间"
                            }
                            else -> {
                                "无"
                            }
                        }

                        analyticsMap["value"] = intent.getStringExtra(CARD_NAME)
                        analyticsMap["value1"] = shareType
                        analyticsMap["value2"] = intent.getStringExtra(DETAIL_URL)
                        analyticsMap["flag"] = false
                        Analytics.trackEventWithProps(this@ApplyCreditCardActivity, "applycard", "applycard_share", analyticsMap)
                    }
                })
                // Shares the card name as title, a fixed line naming the app as description, the
                // detail URL as link, and the card image extra, which may be null.
                ShareUtil.share(this@ApplyCreditCardActivity,
                        intent.getStringExtra(CARD_NAME),
                        "更多卡片请下载\"" + getString(R.string.app_name) + "\"APP",
                        intent.getStringExtra(DETAIL_URL),
                        intent.getStringExtra(CARD_IMG))
            }
            visibility = View.VISIBLE
        }

        // Throws if the intent carries no card id, since the field is non-null.
        cardId = intent.getStringExtra(CARD_ID)!!

        // initWebView must run before the loadUrl below because it creates webView; initNative
        // must run before queryDetail, which writes into likeButton.
        initWebView()
        initNative()

        // Throws if the detail URL extra is missing; the URL is passed through
        // WebviewTool.addFromParam before loading.
        webView!!.loadUrl(WebviewTool.addFromParam(intent.getStringExtra(DETAIL_URL)!!))

        queryDetail()
        // Registered after the first query so a later LoginEvent refreshes the star state;
        // onDestroy unregisters.
        EventBusHelper.register(this)
    }

    private fun initNative() {
        likeButton = findViewById<LikeButton>(R.id.star_button)!!
        // Both callbacks hand the new state to collect, which may reset the button when nobody is
        // logged in.
        likeButton.setOnLikeListener(object : OnLikeListener {
            override fun unLiked(likeButton: LikeButton) {
                collect(likeButton, false)
            }

            override fun liked(likeButton: LikeButton) {
                collect(likeButton, true)
            }
        })
        // The apply click is tracked before the login check, so it counts even when the user is
        // sent to log in instead of to the card URL.
        findViewById<View>(R.id.tv_apply)!!.setOnClickListener {
            Analytics.traceEventWithValue(this@ApplyCreditCardActivity, "applycard", "applycard_clk_apply", intent.getStringExtra(CARD_NAME))
            val app = UApplication.getInstance()
            if (app.getUserInfo() == null) {
                ActivityNavigator.start(this@ApplyCreditCardActivity, LoginActivity::class.java)
            } else {
                startActivity(WebActivity.createIntent(this@ApplyCreditCardActivity, intent.getStringExtra(CARD_URL), ""))
            }
        }
    }

    /**
     * Called by the event bus after a login, so a page opened while logged out picks up the user's
     * collection status.
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        queryDetail()
    }

    /**
     * Does nothing for a logged-out user, leaving the star in its layout default state. On a
     * successful response the star takes the server's collection flag; otherwise the message or a
     * network hint is shown as a toast.
     */
    private fun queryDetail() {
        val app = UApplication.getInstance()
        if (app.getUserInfo() != null) {
            val request = QueryCollectionStatusRequest()
            request.type = "0"
            request.typeId = cardId
            ApiService
                    .queryCollectionStatus(request)
                    .compose(ResponseTransformer())
                    .subscribe(object : ResponseObserver<CollectionStatus>(this) {
                        override fun onSuccess(response: BaseResponse<CollectionStatus>) {
                            if (response.isSuccess) {
                                likeButton.setLiked(response.data.collection)
                            } else {
                                showToast(response.msg)
                            }
                        }

                        override fun onFailure(e: Throwable) {
                            showErrorToast(NetUtils.getNetworkErrorHint(e))
                        }
                    })
        }
    }

    /**
     * Tracks the click, then either rolls back the star and opens login, or sends the new state to
     * the server: favor true sends status "1", false sends "0". The star is left as the user set
     * it; a failed response only shows a toast and does not revert it.
     */
    private fun collect(button: LikeButton, favor: Boolean) {
        val analyticsMap = HashMap<String, Any?>(2)
        analyticsMap["value"] = intent.getStringExtra(CARD_NAME)
        analyticsMap["flag"] = favor
        Analytics.trackEventWithProps(this@ApplyCreditCardActivity, "applycard", "applycard_clk_collect", analyticsMap)
        val app = UApplication.getInstance()
        val user = app.getUserInfo()
        if (user == null) {
            // The LikeButton has already toggled, so setting !favor restores what it showed before
            // the tap.
            button.setLiked(!favor)
            ActivityNavigator.start(this, LoginActivity::class.java)
        } else {
            val request = ContentCollectRequest()
            request.oidUserNo = user.oidUserNo
            request.token = user.token
            request.collectionType = "0"
            request.typeId = cardId
            request.status = if (favor) "1" else "0"

            ApiService
                    .collectContent(request)
                    .compose(ResponseTransformer())
                    .subscribe(object : ResponseObserver<Any>(this, null) {
                        // Disposing the previous request here means rapid taps leave only the
                        // latest request to report back.
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            disposable?.dispose()
                            disposable = d
                        }

                        override fun onSuccess(response: BaseResponse<Any>) {
                            if (!response.isSuccess) {
                                showToast(response.msg)
                            }
                        }

                        override fun onFailure(e: Throwable) {
                            showErrorToast(NetUtils.getNetworkErrorHint(e))
                        }
                    })
        }
    }

    /**
     * Builds the web view in code, overlays a thin progress bar on it and adds it to rootView
     * filling the parent.
     */
    private fun initWebView() {
        webView = WebViewWrapper(this)
        progressBar = ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal)
        // Full width, 2 dp tall, placed at 0,0 so it sits along the top edge of the web view.
        progressBar!!.layoutParams = AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(this, 2f),
                0, 0)
        webView!!.addView(progressBar)

        webView!!.setWebViewClient(object : WebViewClient() {
            // Returns true for every URL, so the web view never navigates on its own. mailto, geo
            // and tel links go to an ACTION_VIEW intent, and all others are loaded into the same
            // view; webView here is the callback parameter, not the field.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                if (url!!.startsWith("mailto:") || url.startsWith("geo:")
                        || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse(url))
                    asActivity().startActivity(intent)
                } else {
                    webView!!.loadUrl(url)
                }
                return true
            }

            // Cancels the load on any SSL error, so pages with certificate problems are not shown.
            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
                sslErrorHandler.cancel()
            }
        })

        webView!!.setWebChromeClient(object : WebChromeClient() {
            // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
            // progress, so 40 arriving after a finished page brings the bar back at 40.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    progressBar!!.visibility = View.GONE
                } else {
                    if (progressBar!!.visibility == View.GONE)
                        progressBar!!.visibility = View.VISIBLE
                    progressBar!!.progress = newProgress
                }
            }
        })


        rootView!!.addView(webView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))

        // Turns off web contents debugging through the static DWebView call.
        DWebView.setWebContentsDebuggingEnabled(false)

        // 开启神策对 X5 WebView 的数据采集
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView)

    }

    /**
     * Unregisters first, then blanks the page, clears history, detaches the view from rootView and
     * destroys it. webView is nulled so the check skips this block if it is reached again.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        if (webView != null) {
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView!!.clearHistory()

            rootView!!.removeView(webView)
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 将分享结果回传给 ShareManager
        ShareManager.onActivityResult(requestCode, resultCode, data)
    }

}
