/*
 * Shows the detail of one special-offer shop, named by the id and type extras, and lets the user
 * collect (like) one of its offers. onCreate registers with the event bus, which onDestroy undoes.
 * It then gives the delegate a like listener that leads into contentCollect, and loads the detail
 * through queryData. The detail is loaded again whenever a LoginEvent arrives. A cancelled loading
 * dialog, a failed request or an unsuccessful response each close the screen, and activity results
 * are passed on to ShareManager.
 */
package com.garvetor.qbank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.like.LikeButton
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.dialog.ActionCallback
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.PrivilegeShopDetail
import com.garvetor.qbank.model.event.LoginEvent
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.model.request.ContentCollectRequest
import com.garvetor.qbank.net.model.request.QueryPrivilegeDetailRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.third.mvp.presenter.PresenterActivity
import com.garvetor.qbank.viewdelegate.PrivilegeDetailDelegate
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.socialshare.ShareManager
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

/**
 * 特约优惠详情
 */
class PrivilegeDetailActivity : PresenterActivity<PrivilegeDetailDelegate>() {

    companion object IntentBuilder {
        const val EXTRA_ID = "id"
        const val EXTRA_TYPE = "type"

        /**
         * type may be null; queryData then sends a null actType and hands null to setDetail.
         */
        fun buildIntent(context: Context, id: String, type: String?): Intent {
            val intent = Intent(context, PrivilegeDetailActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_TYPE, type)
            return intent
        }
    }

    override fun getDelegateClass(): Class<PrivilegeDetailDelegate> {
        return PrivilegeDetailDelegate::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so onLoginEvent only runs while this activity
        // exists.
        EventBusHelper.register(this)
        viewDelegate.setLikeListener(object : PrivilegeDetailDelegate.LikeListener {
            override fun onLikeChanged(button: LikeButton, shopId: String, act: PrivilegeShopDetail.Act, liked: Boolean) {
                contentCollect(button, shopId, act, liked)
            }

        })
        queryData()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareManager.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // Reloads the detail after a login, such as the one contentCollect starts when no user is
        // signed in.
        queryData()
    }

    private fun queryData() {
        val request = QueryPrivilegeDetailRequest()
        request.shopId = intent.getStringExtra(EXTRA_ID)
        request.actType = intent.getStringExtra(EXTRA_TYPE)
        ApiService.queryPrivilegeDetail(request)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<PrivilegeShopDetail> (this) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Cancelling the dialog disposes the request if it is still live and
                        // finishes the activity, because without the detail this screen has
                        // nothing to show.
                        showLoading(object : ActionCallback {
                            override fun execute() {
                                if (d.isDisposed.not()) {
                                      d.dispose()
                                }
                                if (asActivity().isFinishing.not()) {
                                    asActivity().finish()
                                }
                            }
                        })
                    }

                    override fun onStart() {
                        // Closes the dialog opened in onSubscribe.
                        dismissLoading()
                    }

                    override fun onSuccess(response: BaseResponse<PrivilegeShopDetail>) {
                        if (response.isSuccess) {
                            // The type extra is read again here and passed along with the loaded
                            // data.
                            viewDelegate.setDetail(response.data, intent.getStringExtra(EXTRA_TYPE))
                        } else {
                            showToast(response.msg)
                            // A response flagged as unsuccessful shows the server message and
                            // closes the screen, just as onFailure does below.
                            finish()
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                        finish()
                    }
                })
    }

    /**
     * memo is the shop id given by the delegate's listener. The analytics event is sent before the
     * login check, so taps by signed-out users are counted too.
     */
    private fun contentCollect(button: LikeButton, memo: String, act: PrivilegeShopDetail.Act, liked: Boolean) {
        val props = HashMap<String, Any>(2)
        props["value"] = act.bankName
        props["flag"] = liked
        Analytics.trackEventWithProps(this, "privilegedetail", "privilegedetail_clk_collect", props)
        val userInfo = UApplication.getInstance().userInfo
        if (userInfo == null) {//未登录
            // The button has already toggled, so it is set back. For example, a tap on an unliked
            // offer arrives with liked=true and is reset to false. No request is sent, and the
            // login screen opens.
            button.isLiked = liked.not()
            ActivityNavigator.start(this, LoginActivity::class.java)
            return
        }
        val contentCollectRequest = ContentCollectRequest()
        contentCollectRequest.collectionType = "1"
        contentCollectRequest.typeId = act.refId
        // Status follows the button's new state: "1" when liked, "0" when unliked.
        contentCollectRequest.status = if (liked)"1" else "0"
        contentCollectRequest.memo = memo
        ApiService.collectContent(contentCollectRequest)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<Any?>(this, null) {
                    override fun onSuccess(response: BaseResponse<Any?>) {
                        // Only an unsuccessful response is reported; the button keeps its new
                        // state either way.
                        if(!response.isSuccess)
                            showToast(response.msg)
                    }

                    override fun onFailure(e: Throwable) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                    }
                })
    }
}
