/*
 * Drives the home screen: when the view is created, it shows cached entry and topic configs, then
 * refreshes them and the marquee list from the network, rendering everything through
 * HomeFragmentDelegate. Entry and topic requests run only when ApiVersionCache.shouldUpdate allows
 * them for their key. A successful reply records the server time for that key and writes the data
 * to ResponseCache before the view is touched. An ApiVersionEvent received between registration in
 * onViewCreated and unregistration in onDestroyView repeats the entry and topic queries, but not
 * the marquee query. Clicks on the home tiles log an analytics event and route to a URL read from
 * AppConfigCache.
 */
package com.garvetor.qbank.fragment

import android.os.Bundle
import android.view.View
import com.garvetor.qbank.R
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.engine.cache.ApiVersionCache
import com.garvetor.qbank.engine.cache.AppConfigCache
import com.garvetor.qbank.engine.cache.ResponseCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.HomeConfigs
import com.garvetor.qbank.model.domain.HomeMarquees
import com.garvetor.qbank.model.event.ApiVersionEvent
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.BaseRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.router.powerful.RouteDispatcher
import com.garvetor.qbank.third.mvp.presenter.PresenterFragment
import com.garvetor.qbank.viewdelegate.HomeFragmentDelegate
import org.greenrobot.eventbus.Subscribe

class HomeFragment : PresenterFragment<HomeFragmentDelegate>() {

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getDelegateClass(): Class<HomeFragmentDelegate> {
        return HomeFragmentDelegate::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration is paired with the unregister in onDestroyView, so the event
        // subscriber is live only while the view exists.
        EventBusHelper.register(this)
        initAndQueryHomeEntrys()
        initAndQueryHomeTopics()
        queryHomeMarquees()
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     * Only the version-gated queries are re-run, and each still checks shouldUpdate, so an event
     * may lead to no request at all.
     */
    @Subscribe
    fun onApiVersionEvent(event: ApiVersionEvent) {
        queryHomeEntrys()
        queryHomeTopics()
    }

    override fun bindEvenListener() {
        // One listener serves all seven ids listed after the lambda. Each branch reads its target
        // URL from AppConfigCache at click time rather than at binding time.
        viewDelegate.setOnClickListener(
            { v ->
                when (v.id) {
                    R.id.layout_borrow -> {
                        val borrowUrl = AppConfigCache.getConfig(AppConfigCache.HOME_BORROW_URL)
                        Analytics.traceEventWithValue(activity, "home", "home_clk_borrow", borrowUrl)
                        RouteDispatcher.dispatch(activity, borrowUrl)
                    }
                    R.id.layout_repaycash -> {
                        val repayUrl = AppConfigCache.getConfig(AppConfigCache.HOME_REPAY_CASH_URL)
                        Analytics.traceEventWithValue(activity, "home", "home_clk_repaycash", repayUrl)
                        RouteDispatcher.dispatch(activity, repayUrl)
                    }
                    R.id.layout_creditcard, R.id.tv_repay, R.id.tv_repay_tag -> {
                        val repayUrl = AppConfigCache.getConfig(AppConfigCache.HOME_CREDITCARD_REPAY_URL)
                        // The event name follows the clicked id: layout_creditcard gives
                        // home_clk_creditcard, tv_repay gives home_clk_repay and tv_repay_tag
                        // gives home_clk_repaytag. All three open the same credit-card repay URL.
                        Analytics.traceEventWithValue(activity, "home", "home_clk_" + if ((v.id == R.id.layout_creditcard)) "creditcard" else (if ((v.id == R.id.tv_repay)) "repay" else "repaytag"), repayUrl)
                        RouteDispatcher.dispatch(activity, repayUrl)
                    }
                    R.id.layout_withdraw -> {
                        val withdrawUrl = AppConfigCache.getConfig(AppConfigCache.HOME_WITHDRAW_URL)
                        Analytics.traceEventWithValue(activity, "home", "home_clk_withdraw", withdrawUrl)
                        RouteDispatcher.dispatch(activity, withdrawUrl)
                    }
                    R.id.tv_title_right -> {
                        val guideUrl = AppConfigCache.getConfig(AppConfigCache.HOME_REPAY_GUIDE)
                        // Unlike the other branches, this click is traced without the URL as a
                        // value.
                        Analytics.traceEvent(activity, "home", "home_clk_repayguide")
                        RouteDispatcher.dispatch(activity, guideUrl)
                    }
                }
            },
            R.id.layout_borrow,
            R.id.tv_repay,
            R.id.tv_repay_tag,
            R.id.layout_repaycash,
            R.id.layout_creditcard,
            R.id.layout_withdraw,
            R.id.tv_title_right
        )
    }

    override fun onResume() {
        super.onResume()
        // A fragment hidden by a transaction still receives onResume, so the status bar and screen
        // tracking run only when it is visible. onHiddenChanged covers it becoming visible later.
        if (!isHidden) {
            setLightStatusBar(true)
            Analytics.trackScreen(context, "首页", HomeFragment::class.java.name)
        }
        // Flipping restarts on every resume, hidden or not, and is stopped in onPause.
        viewDelegate.setMarqueeFlipping(true)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            setLightStatusBar(true)
            Analytics.trackScreen(context, "首页", HomeFragment::class.java.name)
        }
    }

    override fun onPause() {
        viewDelegate.setMarqueeFlipping(false)
        super.onPause()
    }

    /**
     * 加载Entrys数据
     */
    private fun initAndQueryHomeEntrys() {
        // Cached entries are drawn first so the screen has content before the request returns.
        val homeEntrys = ResponseCache.getHomeEntrys()
        try {
            viewDelegate.setEntrys(homeEntrys)
        } catch (e: Exception) {
            // If the cached data cannot be rendered, it is dropped so the next successful reply
            // can replace it.
            ResponseCache.clearHomeEntrys()
        }
        // This runs even after a cache failure. If shouldUpdate refuses, the screen keeps only
        // what the cache supplied.
        queryHomeEntrys()
    }

    /**
     * 请求Entrys数据
     */
    private fun queryHomeEntrys() {
        if (ApiVersionCache.shouldUpdate("1140")) {
            ApiService.getEnterConfigs(BaseRequest())
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<HomeConfigs>(this) {
                    override fun onNext(response: BaseResponse<HomeConfigs>) {
                        if (response.isSuccess) {
                            // The key's version is advanced before the cache write, so later
                            // shouldUpdate checks see this reply's server time even if the view is
                            // not redrawn.
                            ApiVersionCache.updateNewVersion("1140", response.serverTime)
                            // The view is redrawn only when updateHomeEntrys returns true.
                            // Otherwise the entries already on screen stay.
                            if (ResponseCache.updateHomeEntrys(response.data)) {
                                viewDelegate.setEntrys(response.data)
                            }
                        } else {
                            // On a failed reply the version key is left unchanged and the server
                            // message is shown.
                            showToast(response.msg)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        showToast(NetUtils.getNetworkErrorHint(throwable))
                    }
                })
        }
    }

    /**
     * 加载Topics数据
     */
    private fun initAndQueryHomeTopics() {
        // This follows the same cache-first pattern as the entries, using the topics cache and its
        // own version key.
        val homeTopics = ResponseCache.getHomeTopics()
        try {
            viewDelegate.setTopics(homeTopics)
        } catch (e: Exception) {
            ResponseCache.clearHomeTopics()
        }
        queryHomeTopics()
    }

    /**
     * 请求Topics数据
     */
    private fun queryHomeTopics() {
        if (ApiVersionCache.shouldUpdate("1141")) {
            ApiService.getTopicsConfigs(BaseRequest())
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<HomeConfigs>(this) {
                    override fun onNext(response: BaseResponse<HomeConfigs>) {
                        if (response.isSuccess) {
                            // As with entries, the version is recorded before the topics cache is
                            // updated.
                            ApiVersionCache.updateNewVersion("1141", response.serverTime)
                            if (ResponseCache.updateHomeTopics(response.data)) {
                                // Topics are redrawn only when the cache reports the update as
                                // accepted.
                                viewDelegate.setTopics(response.data)
                            }
                        } else {
                            showToast(response.msg)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        showToast(NetUtils.getNetworkErrorHint(throwable))
                    }
                })
        }
    }

    /**
     * 加载Marquues数据
     */
    private fun queryHomeMarquees() {
        // Marquees have no cache and no version gate, so every onViewCreated issues a fresh
        // request. Nothing is set on the delegate here until a successful reply arrives.
        ApiService.getHomeMarquees(BaseRequest())
            .compose(ResponseTransformer())
            .subscribe(object : ResponseObserver<HomeMarquees>(this) {
                override fun onNext(response: BaseResponse<HomeMarquees>) {
                    if (response.isSuccess) {
                        viewDelegate.setMarquees(response.data)
                    } else {
                        // A non-success reply leaves whatever marquees the delegate already holds
                        // and only shows the message.
                        showToast(response.msg)
                    }
                }

                override fun onError(throwable: Throwable) {
                    showToast(NetUtils.getNetworkErrorHint(throwable))
                }
            })
    }

}
