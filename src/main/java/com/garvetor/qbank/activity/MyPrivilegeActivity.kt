/*
 * Lists the user's privileges, showing the cached list at once and then refreshing it from the
 * server. onCreate binds any cached list and calls queryData, which blocks behind a loading dialog
 * only when there is no cache. A successful reply updates UserRelatedCache and rebinds the view.
 * The add button opens BankcardAddActivity, and a BankcardAddEvent received over EventBus triggers
 * a blocking reload; the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.view.View

import io.reactivex.disposables.Disposable

import com.garvetor.qbank.R
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.dialog.ActionCallback
import com.garvetor.qbank.engine.cache.UserRelatedCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.MyPrivilegeList
import com.garvetor.qbank.model.event.BankcardAddEvent
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.TokenOnlyRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.third.mvp.presenter.PresenterActivity
import com.garvetor.qbank.viewdelegate.MyPrivilegeDelegate

import org.greenrobot.eventbus.Subscribe

class MyPrivilegeActivity: PresenterActivity<MyPrivilegeDelegate>() {

    override fun getDelegateClass(): Class<MyPrivilegeDelegate> {
        return MyPrivilegeDelegate::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBusHelper.register(this)
        initBackButton()
        setTitleText("我的权益")

        // 先取本地缓存显示，同时查询所有权益
        val list = UserRelatedCache.getMyPrivilege()
        if(list != null){
            viewDelegate.bindPrivilegeList(list)
        }
        // 若已有缓存，界面可操作，不阻塞，按返回可回退；否则阻塞式数据获取
        queryData(list == null)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering BankcardAddEvent to
        // a destroyed page.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun bindEvenListener() {
        viewDelegate.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.btn_add -> {
                    Analytics.traceEvent(asActivity(), "myprivilege",
                            "myprivilege_clk_add")
                    ActivityNavigator.start(this, BankcardAddActivity::class.java,
                            "type" to "3")
                }
            }
        },
                R.id.btn_add
        )
    }

    @Subscribe
    fun onBankcardAddEvent(event: BankcardAddEvent) {
        // Reloads with showLoading set to true, so the page blocks on the loading dialog and
        // closes itself if the server answers with a failure code.
        queryData(true)
    }

    /** 获取所有的权益统计 */
    fun queryData(showLoading: Boolean = false){
        // showLoading defaults to false. When it is true, a failed response closes the page, while
        // a network failure only shows a toast.
        ApiService.getMyPrivileges(TokenOnlyRequest())
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<MyPrivilegeList>(this) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        if (showLoading){
                            // The callback disposes the request if it is still pending and
                            // finishes the activity, so leaving the blocking load abandons both
                            // the call and the page.
                            showLoading(object : ActionCallback {
                                override fun execute() {
                                    if (!d.isDisposed) {
                                        d.dispose()
                                    }
                                    if(!asActivity().isFinishing){
                                        asActivity().finish()
                                    }
                                }
                            })
                        }
                    }

                    override fun onStart() {
                        // dismissLoading is called whatever showLoading was, so it also runs when
                        // no dialog was opened in onSubscribe.
                        dismissLoading()
                    }

                    override fun onSuccess(response: BaseResponse<MyPrivilegeList>) {
                        if(response.isSuccess()){
                            // The view is rebound only when updateMyPrivilege returns true; a
                            // reply for which it returns false leaves the displayed list as it is.
                            if(UserRelatedCache.updateMyPrivilege(response.data)){
                                viewDelegate.bindPrivilegeList(response.data)
                            }
                        }else{
                            showToast(response.msg)
                            if (showLoading){
                                finish()
                            }
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                    }
                })
    }
}
