/*
 * Shows the user's bankcards whose cardType is "3" in a list headed by a repay banner, first from
 * UserRelatedCache and then from a network refresh. onCreate builds the adapter, draws any cached
 * list, then calls queryData. On success, queryData writes the result to the cache and redraws
 * through showData. A BankcardAddEvent from the event bus puts a new matching card at the top
 * without a reload. Registering with EventBusHelper in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.garvetor.qbank.R
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.adapter.RepayListAdapter
import com.garvetor.qbank.dialog.ActionCallback
import com.garvetor.qbank.engine.cache.ResponseCache
import com.garvetor.qbank.engine.cache.UserRelatedCache
import com.garvetor.qbank.model.domain.Bankcard
import com.garvetor.qbank.model.domain.BankcardList
import com.garvetor.qbank.model.event.BankcardAddEvent
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.TokenOnlyRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

class RepayListActivity : BaseActivity() {

    /**
     * Assigned in onCreate before showData or queryData run; both the cached draw and the response
     * callbacks rely on that order.
     */
    private lateinit var mAdapter: RepayListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setContentView(R.layout.activity_repay_list)
        EventBusHelper.register(this)
        initBackButton()
        setTitleText("轻松还款")
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        val repayBanners = ResponseCache.getRepayBanner()
        // The adapter gets the first entry of the cached banner confList, or null when the banner
        // cache or its list is missing or the list is empty.
        mAdapter = RepayListAdapter(this, repayBanners?.confList?.let {
            if(it.isNotEmpty()){
                it[0]
            }else null
        })
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = mAdapter
        val cache = UserRelatedCache.getBankcardList()
        if (cache != null) {
            showData(cache)
        }
        // Only block with a loading dialog when there is no cached list to show
        queryData(showLoading = cache == null)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Uses the same cardType "3" filter as showData, so a newly added card of another type never
     * shows here; matching cards go to position 0.
     */
    @Subscribe
    fun onBankcardAddEvent(event: BankcardAddEvent) {
        if ("3" == event.bankcard.cardType) {
            mAdapter.insertItem(0, event.bankcard)
        }
    }


    /**
     * showLoading is true only when no cached list was drawn. It decides whether a cancellable
     * loading dialog appears and whether an error closes the screen, so with a cache the user
     * keeps the cached cards after a failure.
     */
    private fun queryData(showLoading: Boolean) {
        ApiService
                .getBankcardList(TokenOnlyRequest())
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<BankcardList>(this) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        if (showLoading) {
                            // If the dialog's callback runs, the request is disposed first so no
                            // result reaches the screen, then the activity finishes unless it is
                            // already finishing.
                            showLoading(object : ActionCallback {
                                override fun execute() {
                                    if (!d.isDisposed) {
                                        d.dispose()
                                    }
                                    if (!this@RepayListActivity.isFinishing) {
                                        this@RepayListActivity.finish()
                                    }
                                }

                            })
                        }
                    }

                    override fun onStart() {
                        dismissLoading()
                    }

                    override fun onSuccess(response: BaseResponse<BankcardList>) {
                        if (response.isSuccess) {
                            // The list is redrawn only when updateBankcardList returns true;
                            // otherwise the list drawn from cache in onCreate stays as it is.
                            if (UserRelatedCache.updateBankcardList(response.data)) {
                                showData(response.data)
                            }
                        } else {
                            showToast(response.msg)
                            if (showLoading) {
                                finish()
                            }
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                        if (showLoading) {
                            finish()
                        }
                    }

                })
    }

    /**
     * Rebuilds the whole list: bindBankList with types "1", "3", "3" yields two cards, and clear
     * before addAll keeps a repeated call from duplicating rows.
     */
    private fun showData(bankcardList: BankcardList) {
        val cards = mutableListOf<Bankcard>()
        bankcardList.bindBankList.forEach {
            if ("3" == it.cardType) {
                cards.add(it)
            }
        }
        mAdapter.clear()
        mAdapter.addAll(cards)
    }
}
