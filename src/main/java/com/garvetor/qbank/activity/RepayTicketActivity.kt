/*
 * Shows the user's repay tickets in a pull-to-refresh list that loads 20 per page as the user
 * scrolls. refreshData and the load-more listener both go through queryData, which requests a page
 * and hands the result to showData. mPageIndex and isLoading are the shared state that ties these
 * steps together. When the CANSELECT extra is set, tapping a ticket whose status is 1 returns it
 * to the caller; otherwise any tap opens RepayListActivity.
 */
package com.garvetor.qbank.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import com.garvetor.qbank.R
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.adapter.RecyclerBaseAdapter
import com.garvetor.qbank.adapter.RepayTicketAdapter
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.model.domain.RepayTicketList
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.QueryRepayTicketRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.view.LoadMoreRecyclerView

class RepayTicketActivity : BaseActivity() {

    companion object {
        // Intent extra: when true, tapping a usable ticket returns it to the caller
        const val CANSELECT = "canselect"
    }

    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: LoadMoreRecyclerView
    /**
     * Page being requested, starting at 1. Load more raises it before the request, a failed later
     * page lowers it back, and showData treats 1 as a fresh list.
     */
    private var mPageIndex = 1
    /**
     * Set when a request starts and cleared only in the observer's onStart; while it is true,
     * pull-to-refresh and load more send no new request.
     */
    private var isLoading = false
    private lateinit var mAdapter : RepayTicketAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setContentView(R.layout.activity_repay_ticket)
        initBackButton()
        setTitleText("我的还款金")
        initView()
        refreshData()
    }

    private fun initView() {
        mRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!
        mRecyclerView = findViewById<LoadMoreRecyclerView>(R.id.recycler_view)!!
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white)
        mRefreshLayout.setColorSchemeResources(R.color.common_blue)
        // The spinner is offset by 24dp, converted to pixels for the screen, so it is 48 px at a
        // density of 2.0.
        mRefreshLayout.setProgressViewOffset(
                true,
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        )
        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if(!isLoading) {
                    refreshData()
                }else{
                    // A request is already running, so the gesture's spinner is stopped instead of
                    // sending a second request.
                    mRefreshLayout.isRefreshing = false
                }
            }
        })
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        mAdapter = RepayTicketAdapter(this)
        mAdapter.setLoadMoreListener(object : RecyclerBaseAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                if (!isLoading) {
                    mPageIndex++
                    queryData(page = mPageIndex)
                }
            }
        })
        if (intent.getBooleanExtra(CANSELECT, false)) {
            mAdapter.setItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener {
                override fun onItemClick(holder: RecyclerView.ViewHolder) {
                    val item = mAdapter.getItem(holder.adapterPosition)
                    // Only tickets with status 1 can be picked; tapping any other ticket leaves
                    // the screen open and sets no result.
                    if (item.status == 1) {
                        val bundle = Bundle()
                        // The caller reads the ticket back under the key "repayticket".
                        bundle.putParcelable("repayticket", item)
                        setResult(Activity.RESULT_OK,Intent().putExtras(bundle))
                        finish()
                    }
                }
            })
        } else {
            mAdapter.setItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener {
                override fun onItemClick(holder: RecyclerView.ViewHolder) {
                    ActivityNavigator.start(this@RepayTicketActivity, RepayListActivity::class.java)
                }

            })
        }
        mRecyclerView.adapter = mAdapter
    }

    /**
     * Resetting to 1 before the request makes showData clear the old rows when the result arrives.
     */
    private fun refreshData() {
        mPageIndex = 1
        queryData(mPageIndex)
    }

    private fun queryData(page: Int) {
        isLoading = true
        val request = QueryRepayTicketRequest()
        request.page = page
        // Must match the 20 in showData, which treats a full page as a sign that more pages may
        // exist.
        request.pageSize = 20
        ApiService.queryRepayTickets(request)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<RepayTicketList>(this) {
                    override fun onStart() {
                        isLoading = false
                        mRefreshLayout.isRefreshing = false
                    }

                    override fun onSuccess(response: BaseResponse<RepayTicketList>) {
                        if (response.isSuccess) {
                            // A missing list is replaced with an empty one so showData can read
                            // its size and add it without a null check; on page 1 this turns on
                            // the empty view.
                            if (response.data.cashgiftList == null) {
                                response.data.cashgiftList = mutableListOf()
                            }
                            showData(response.data)
                        } else {
                            showToast(response.msg)
                        }
                    }

                    // Rows already shown stay on failure. If page 3 fails, mPageIndex goes back to
                    // 2 and the next load more asks for 3 again; a failed first page leaves it at
                    // 1.
                    override fun onFailure(e: Throwable) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                        if (page > 1) mPageIndex = page - 1 // the failed page loads again on the next scroll
                    }

                })
    }

    /**
     * Later pages are appended to the list. A page of 20 tickets keeps load more on, while a page
     * of 13 turns it off.
     */
    fun showData(list: RepayTicketList) {
        if (mPageIndex == 1) {
            mAdapter.clear()
            if(list.cashgiftList.size == 0) {
                mAdapter.setEmptyEnabled(true)
            }
        }
        mAdapter.addAll(list.cashgiftList)
        // A full page means there may be more to load
        mAdapter.setLoadMoreEnabled(list.cashgiftList.size == 20)
    }


}
