/*
 * Shows a reference article in an embedded web view and lets a signed-in user collect and share
 * it. The launcher packs id, image url, title and page url into the intent; onCreate reads them,
 * builds the web view, wires the star and share controls, loads the page and asks the server
 * whether the article is already collected. Toggling the star either sends a collect request or,
 * with no signed-in user, reverts the star and opens login; a LoginEvent from the event bus then
 * re-queries the status. Collect taps and share outcomes go to analytics, and onDestroy
 * unregisters from the bus and tears the web view down.
 */
package com.garvetor.qbank.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AbsoluteLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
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
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.model.domain.CollectionStatus
import com.garvetor.qbank.model.event.LoginEvent
import com.garvetor.qbank.net.model.request.ContentCollectRequest
import com.garvetor.qbank.net.model.request.QueryCollectionStatusRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.util.CommonUtils
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.engine.tools.ShareUtil
import com.garvetor.qbank.engine.tools.WebviewTool
import com.garvetor.qbank.view.WebViewWrapper
import com.garvetor.socialshare.ShareListener
import com.garvetor.socialshare.ShareManager
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import wendu.dsbridge.DWebView

class ReferDetailActivity : BaseActivity() {
    /**
     * Set from the id extra in onCreate and sent as typeId by both the status query and the
     * collect request, so it must be assigned before queryDetail runs.
     */
    private lateinit var referId: String
    private lateinit var url: String
    /**
     * Subscription of the most recent collect request; replaced in that request's onSubscribe.
     */
    private var disposable: Disposable?=null
    /**
     * Created in initWebView and placed inside the web view; the chrome client dereferences it
     * with !!, so initWebView must run before any page loads.
     */
    private var progressBar: ProgressBar? =null
    private var webView: WebViewWrapper? = null
    private var rootView:ViewGroup? = null
    /**
     * Assigned in initNative; queryDetail's success path writes isLiked, so initNative has to run
     * before queryDetail, which onCreate keeps.
     */
    private lateinit var likeButton: LikeButton

    /**
     * The four keys are shared by newIntent and by every extra read in this activity, so a key
     * written here is the one read back.
     */
    companion object ReferDetailLauncher {
        private var extraImageUrlKey = "imgurl"
        private var extraIdKey = "id"
        private var extraTitleKey = "title"
        private var extraUrlKey = "url"
        val idKey:String
            get() = extraIdKey
       val imgUrlKey:String
            get() = extraImageUrlKey

        val titleKey:String
            get() = extraTitleKey

        val urlKey:String
            get() = extraUrlKey

        /**
         * Example: newIntent(ctx, "42", imgUrl, title, pageUrl) yields an intent whose "id" extra
         * is "42", read back as referId in onCreate.
         */
        fun newIntent(context: Context, id: String, imgUrl:String, title:String, url: String): Intent {
            val intent = Intent(context, ReferDetailActivity::class.java)
            intent.putExtra(idKey, id)
            intent.putExtra(imgUrlKey, imgUrl)
            intent.putExtra(titleKey, title)
            intent.putExtra(urlKey, url)
            return intent
        }
    }

    /**
     * Step order matters: rootView must be found before initWebView adds to it, the extras before
     * queryDetail uses referId, and both id and url extras must be present because !! throws when
     * either is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        asBaseActivity().initStatusBar()
        setContentView(R.layout.activity_refer_detail)
        rootView = this.findViewById(R.id.layout_root)
        initBackButton()
        setTitleText("用卡必看")
        // Registered here and unregistered in onDestroy, so LoginEvent reaches this screen for its
        // whole lifetime.
        EventBusHelper.register(this)
        referId = intent.getStringExtra(idKey)!!
        url = intent.getStringExtra(urlKey)!!
        initWebView()
        initNative()
        webView!!.loadUrl(WebviewTool.addFromParam(url))
        queryDetail()
    }

    private fun initNative() {
        likeButton = findViewById<LikeButton>(R.id.star_button)!!
        // Both callbacks hand collect the star's new state: true after a like, false after an
        // unlike.
        likeButton.setOnLikeListener(object : OnLikeListener {
            override fun unLiked(likeButton: LikeButton) {
                collect(likeButton, false)
            }

            override fun liked(likeButton: LikeButton) {
                collect(likeButton, true)
            }

        })
        // The listener is installed before ShareUtil.share so the result of this share is reported
        // to it.
        findViewById<View>(R.id.tv_share)!!.setOnClickListener {
            ShareManager.setShareListener(object : ShareListener {
                override fun onSuccess(platform: Int) {
                    val map = HashMap<String, Any?>()
                    // Fallback label when the platform code is none of 1, 2, 4 or 8; for example
                    // code 4 selects the third label instead.
                    var channel = "无"
                    when(platform) {
                        1 -> {
                            channel = "微信聊天"
                        }
                        2 -> {
                            channel = "微信朋友圈"
                        }
                        4 -> {
                            channel = "qq聊天"
                        }
                        8 -> {
                            channel = "qq空间"
                        }
                    }
                    // Analytics properties: value is the title extra, value1 the channel label,
                    // value2 the page url, flag the outcome.
                    map["value"] = intent.getStringExtra(titleKey)
                    map["value1"] = channel
                    map["value2"] = url
                    // Only a successful share reports flag true; onError and onCancel both report
                    // false.
                    map["flag"] = true
                    Analytics.trackEventWithProps(this@ReferDetailActivity, "referdetail", "referdetail_share",map)
                }

                override fun onError(platform: Int) {
                    val map = HashMap<String, Any?>()
                    var channel = "无"
                    when(platform) {
                        1 -> {
                            channel = "微信聊天"
                        }
                        2 -> {
                            channel = "微信朋友圈"
                        }
                        4 -> {
                            channel = "qq聊天"
                        }
                        8 -> {
                            channel = "qq空间"
                        }
                    }
                    map["value"] = intent.getStringExtra(titleKey)
                    map["value1"] = channel
                    map["value2"] = url
                    map["flag"] = false
                    Analytics.trackEventWithProps(this@ReferDetailActivity, "referdetail", "referdetail_share",map)
                }

                override fun onCancel(platform: Int) {
                    val map = HashMap<String, Any?>()
                    var channel = "无"
                    when(platform) {
                        1 -> {
                            channel = "微信聊天"
                        }
                        2 -> {
                            channel = "微信朋友圈"
                        }
                        4 -> {
                            channel = "qq聊天"
                        }
                        8 -> {
                            channel = "qq空间"
                        }
                    }
                    map["value"] = intent.getStringExtra(titleKey)
                    map["value1"] = channel
                    map["value2"] = url
                    map["flag"] = false
                    Analytics.trackEventWithProps(this@ReferDetailActivity, "referdetail", "referdetail_share",map)
                    }

            })
            // Arguments are the title extra, a fixed subtitle, the page url and the image url
            // extra.
            ShareUtil.share(this,this.intent.getStringExtra(titleKey), "更多咨询请关注示例金融",url, this.intent.getStringExtra(imgUrlKey))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs the base handling first, then forwards the result to ShareManager.
        super.onActivityResult(requestCode, resultCode, data)
        // QQ and Qzone report their share result here
        ShareManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * After a login the status is fetched again, so a star reverted by collect can now show the
     * server's value.
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        queryDetail()
    }

    /**
     * Does nothing with no signed-in user, leaving the star as it is. Type "2" matches the
     * collectionType collect sends for the same referId.
     */
    private fun queryDetail() {
        if(UApplication.getInstance().userInfo != null) {
            val queryCollectionStatusRequest = QueryCollectionStatusRequest()
            queryCollectionStatusRequest.type = "2"
            queryCollectionStatusRequest.typeId = referId
            ApiService.queryCollectionStatus(queryCollectionStatusRequest)
                    .compose(ResponseTransformer())
                    .subscribe(object : ResponseObserver<CollectionStatus>(this) {

                        override fun onSuccess(baseResponse: BaseResponse<CollectionStatus>) {
                            if(baseResponse.isSuccess()) {
                                likeButton.isLiked = baseResponse.data.collection
                            } else {
                                // A response that arrives but reports failure shows its message
                                // and leaves the star untouched.
                                showToast(baseResponse.msg)
                            }
                        }

                        override fun onFailure(throwable: Throwable) {
                            showErrorToast(NetUtils.getNetworkErrorHint(throwable))
                        }

                    })
        }
    }

    /**
     * The analytics event is sent before the login check, so a tap by a signed-out user is still
     * counted.
     */
    private fun collect(likeButton: LikeButton, isFavorite: Boolean) {
        val map = HashMap<String, Any?>(2)
        map["value"] = intent.getStringExtra(titleKey)
        map["flag"] = isFavorite
        Analytics.trackEventWithProps(this, "referdetail", "referdetail_clk_collect", map)
        if(UApplication.getInstance().userInfo == null) {
            // Example: a signed-out tap that likes the star gives isFavorite true, the star is set
            // back to unliked, and the login screen opens.
            likeButton.isLiked = !isFavorite
           ActivityNavigator.start(this, LoginActivity::class.java)
        } else {
            val collectRequest = ContentCollectRequest()
            collectRequest.collectionType = "2"
            collectRequest.typeId = referId
            // Status "1" collects the article and "0" removes it.
            collectRequest.status = if(isFavorite) "1" else "0"
            ApiService.collectContent(collectRequest)
                    .compose(ResponseTransformer())
                    .subscribe(object :ResponseObserver<Any>(this, null) {
                        // Only the latest collect request is kept alive
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            // Example: like then unlike in quick succession; subscribing the
                            // unlike request disposes the like request's subscription, so only the
                            // unlike result can show a toast.
                            disposable?.dispose()
                            disposable = d
                        }

                        override fun onSuccess(baseResponse: BaseResponse<Any>) {
                            // The star keeps the state the user chose whether or not the server
                            // accepts it; only a message is shown.
                            if(!baseResponse.isSuccess()) {
                                showToast(baseResponse.msg)
                            }
                        }

                        override fun onFailure(e: Throwable) {
                            showErrorToast(NetUtils.getNetworkErrorHint(e))
                        }

                    })
        }
    }

      /**
       * Builds the web view in code: a 2dp horizontal progress bar at position 0,0 is added as a
       * child so it sits over the top edge of the page.
       */
      private fun initWebView() {
        webView = WebViewWrapper(this)
         progressBar = ProgressBar(this, null, android
                .R.attr.progressBarStyleHorizontal)
         progressBar!!.layoutParams = AbsoluteLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(this, 2f), 0, 0)
         webView!!.addView(progressBar)
        // Every navigation is handled here and returns true, so the web view never loads a url on
        // its own.
        webView!!.webViewClient = object : WebViewClient() {
            // mailto:, geo: and tel: links go to the system, everything else stays in the page
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                if (url!!.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        asActivity().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // no app on the phone takes this link: the page stays as it is
                    }
                } else {
                    // Any other scheme is loaded in this same web view, keeping the user inside
                    // the screen.
                    webView!!.loadUrl(url)
                }
                return true
            }

            // Pages with an invalid certificate are not loaded
            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
                sslErrorHandler.cancel()
            }
        }
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                // At 100 the bar hides; any lower value shows it again, so a later navigation
                // reporting 10 makes it visible at 10.
                if (newProgress == 100) {
                    progressBar!!.visibility = View.GONE
                } else {
                    if (progressBar!!.visibility == View.GONE)
                        progressBar!!.visibility = View.VISIBLE
                    progressBar!!.progress = newProgress
                }
            }

        }
        // The web view fills the root layout below its existing children.
        rootView!!.addView(webView, LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Web contents debugging is switched off for this view.
        DWebView.setWebContentsDebuggingEnabled(false)
        // The web view is handed to the analytics SDK after it is attached.
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView)

    }

    /**
     * Unregisters first, then blanks the page, clears history, detaches and destroys the view
     * before super; setting it to null makes a repeat call skip this block.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        if(webView!=null) {
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView!!.clearHistory()
            rootView!!.removeView(webView)
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }

}
