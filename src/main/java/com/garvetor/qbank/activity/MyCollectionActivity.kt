/*
 * Lists the user's saved items in pages of 20, with pull-to-refresh and scroll-to-load-more. A
 * long press cancels a saved item after the user confirms. The fields mPageIndex and isLoading are
 * shared state. refreshData resets the page to 1 and load-more increments it. queryData sets
 * isLoading, and its observer's onStart clears it. showData replaces the list only for page 1 and
 * appends otherwise. A cancel sends an analytics event and a collectContent request with status
 * "0", and on success it reloads from page 1.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import io.reactivex.disposables.Disposable
import com.garvetor.qbank.R
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.adapter.RecyclerBaseAdapter
import com.garvetor.qbank.adapter.MyCollectionAdapter
import com.garvetor.qbank.dialog.ActionCallback
import com.garvetor.qbank.dialog.CommonHintDialog
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.MyCollectionList
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.ContentCollectRequest
import com.garvetor.qbank.net.model.request.QueryMyCollectionRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.view.LoadMoreRecyclerView

class MyCollectionActivity : BaseActivity() {

    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: LoadMoreRecyclerView
    private lateinit var mAdapter: MyCollectionAdapter

    /**
     * Holds the page last requested. showData reads it to choose between replacing the list and
     * appending to it, and onFailure rolls it back.
     */
    private var mPageIndex = 1
    /**
     * Guards pull-to-refresh and load-more so that a second query does not start while one is
     * running.
     */
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        asBaseActivity().initStatusBar()
        setContentView(R.layout.activity_my_collection)

        initBackButton()
        setTitleText("我的收藏")

        initView()
        refreshData()
    }

    private fun initView() {
        mRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!
        mRecyclerView = findViewById<LoadMoreRecyclerView>(R.id.recycler_view)!!

        // 设置下拉出现小圆圈是否是缩放出现，出现的位置，最大的下拉位置
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white)
        mRefreshLayout.setColorSchemeResources(R.color.common_blue)
        // The circle scales in, and its end offset of 24dp is converted to pixels, for example
        // 72px at density 3.
        mRefreshLayout.setProgressViewOffset(true, 0,
                TypedValue.
                        applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                24F,
                                resources.displayMetrics).toInt())
        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                // 重新加载第一页
                if (!isLoading) {
                    refreshData()
                } else {
                    // While a load runs, a pull only stops the spinner instead of starting a
                    // second request.
                    mRefreshLayout.isRefreshing = false
                }
            }
        })

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager

        mAdapter = MyCollectionAdapter(this)
        mAdapter.setLongClickListener(object : MyCollectionAdapter.OnLongClickListener {
            override fun longClick(collection: MyCollectionList.MyCollection) {
                val hintDialog = CommonHintDialog(this@MyCollectionActivity)
                hintDialog.setTitleText("是否取消收藏？")
                hintDialog.setConfirmText("确定")
                hintDialog.setConfirmAction(object : CommonHintDialog.DialogButtonListener {
                    override fun onAction(dialog: CommonHintDialog) {
                        hintDialog.dismiss()

                        var typeId: String
                        // The id is picked by collectionType: "0" uses the card id, "1" uses the
                        // discount ref id, and any other value uses the community id. The matching
                        // sub-object is read for that type.
                        when (collection.collectionType) {
                            "0" -> typeId = collection.cardInfo.cardId
                            "1" -> typeId = collection.discountInfo.refId
                            else -> typeId = collection.communityInfo.communityId
                        }

                        // The event props are the chosen id under "value" and the type under
                        // "value1".
                        val map = HashMap<String, Any>(2)
                        map["value"] = typeId
                        map["value1"] = collection.collectionType
                        Analytics.trackEventWithProps(this@MyCollectionActivity,
                                "mycollection",
                                "mycollection_cancel_collect", map)

                        cancelCollect(collection.collectionType, typeId)
                    }
                })
                hintDialog.show()
            }
        })
        mAdapter.setLoadMoreListener(object : RecyclerBaseAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                if (!isLoading) {
                    // The page is incremented before the query. If the query fails, onFailure
                    // moves it back so the same page is requested again.
                    mPageIndex++
                    queryData(mPageIndex)
                }
            }
        })
        mRecyclerView.adapter = mAdapter
    }

    private fun refreshData() {
        mPageIndex = 1
        queryData(mPageIndex)
    }

    private fun queryData(page: Int) {
        // Set before the request, so that refresh and load-more triggers are ignored until onStart
        // clears it.
        isLoading = true

        val request = QueryMyCollectionRequest()
        request.page = page
        // The page size of 20 must match the 20 that showData uses to decide whether more pages
        // may exist.
        request.pageSize = 20

        ApiService.queryMyCollections(request)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<MyCollectionList>(this) {

                    override fun onStart() {
                        isLoading = false
                        mRefreshLayout.isRefreshing = false
                    }

                    override fun onSuccess(response: BaseResponse<MyCollectionList>) {
                        if (response.isSuccess) {
                            // A null list is replaced with an empty one, so showData can read its
                            // size and switch on the empty view.
                            if (response.data.collectionList == null) {
                                response.data.collectionList = ArrayList()
                            }
                            showData(response.data)
                        } else {
                            showToast(response.msg)
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                        if (page > 1) mPageIndex = page - 1 // the failed page loads again on the next scroll
                    }
                })
    }

    fun cancelCollect(type: String, id: String) {
        val request = ContentCollectRequest()
        request.collectionType = type
        request.typeId = id
        request.status = "0" // 0 取消收藏

        ApiService.collectContent(request)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<Any>(this, null) {

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Shows a loading dialog whose callback disposes the cancel request if it
                        // is still live.
                        showLoading(object : ActionCallback {
                            override fun execute() {
                                if (!d.isDisposed) {
                                    d.dispose()
                                }
                            }
                        })
                    }

                    override fun onStart() {
                        dismissLoading()
                    }

                    override fun onSuccess(response: BaseResponse<Any>) {
                        if (response.isSuccess) {
                            // 取消收藏成功
                            refreshData()
                        } else {
                            showToast(response.msg)
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                    }
                })
    }

    fun showData(list: MyCollectionList) {
        // Page 1 replaces the adapter contents. The empty view is switched on only when the first
        // page comes back with no items.
        if (mPageIndex == 1) {
            mAdapter.clear()

            if (list.collectionList.size == 0) {
                mAdapter.setEmptyEnabled(true)
            }
        }
        mAdapter.addAll(list.collectionList)
        // Load-more stays on only when a full page came back. For example, 20 items leave it on,
        // while 13 items turn it off.
        mAdapter.setLoadMoreEnabled(list.collectionList.size == 20)
    }

}
