/*
 * Shows the card-guide screen: category tabs from ResponseCache, a banner pager, and an article
 * list paged 20 at a time. Picking a tab sets mType and reloads page 1, and scrolling to the end
 * asks for mPageIndex + 1. Both go through queryData, and isLoading keeps pull-to-refresh and
 * load-more from overlapping. Banners come from the cache first and are redrawn when the network
 * reply updates the cache. Results for a category that is no longer selected are dropped.
 */
package com.garvetor.qbank.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.activity.ReferDetailActivity
import com.garvetor.qbank.adapter.RecyclerBaseAdapter
import com.garvetor.qbank.adapter.ReferListAdapter
import com.garvetor.qbank.engine.cache.ResponseCache
import com.garvetor.qbank.model.domain.Banners
import com.garvetor.qbank.model.domain.ReferList
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.QueryReferListRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.router.powerful.RouteDispatcher
import com.garvetor.qbank.util.BannerImageLoader
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.view.LoadMoreRecyclerView

/**
 * 用卡必看：文章分类（ResponseCache 的分类配置）、轮播图和分页的文章列表。
 * 首页的 tab 不带返回键，ReferListActivity 里带返回键。
 */
class ReferListFragment : BaseFragment() {

    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mAdapter: ReferListAdapter
    private lateinit var mBannerPager: ViewPager
    /**
     * Code of the selected category, sent as communityType; it is null until the first tab is
     * added and selected.
     */
    private var mType: String? = null
    /**
     * Last page that loaded successfully. It moves only on success, so a failed load-more asks for
     * the same page again.
     */
    private var mPageIndex = 1
    /**
     * Set when a request starts and cleared in the observer's onStart. While it is true, swipe
     * refresh and load-more do nothing.
     */
    private var isLoading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refer_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title)!!.text = "用卡必看"
        // Missing arguments or a false flag leave the back button hidden.
        if (arguments?.getBoolean(SHOWBACK) == true) {
            val back = view.findViewById<View>(R.id.iv_back)!!
            back.visibility = View.VISIBLE
            back.setOnClickListener { activity?.finish() }
        }

        mBannerPager = view.findViewById<ViewPager>(R.id.vp_banner)!!
        // Cached banners appear at once; queryBanners at the end of this method may replace them.
        ResponseCache.getReferBanners()?.let { showBanners(it) }

        mRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!
        mRefreshLayout.setColorSchemeResources(R.color.common_blue)
        mRefreshLayout.setOnRefreshListener {
            // While a request is running, the pull is ignored and its spinner is switched off
            // again.
            if (!isLoading) refreshData() else mRefreshLayout.isRefreshing = false
        }

        val recyclerView = view.findViewById<LoadMoreRecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mAdapter = ReferListAdapter(activity!!)
        mAdapter.setItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener {
            override fun onItemClick(holder: RecyclerView.ViewHolder) {
                val refer = mAdapter.getItem(holder.adapterPosition)
                startActivity(ReferDetailActivity.newIntent(activity!!, refer.communityId, refer.picUrl, refer.title, refer.returnUrl))
            }
        })
        mAdapter.setLoadMoreListener(object : RecyclerBaseAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                // Ignored while a request runs. The next page number is committed only when its
                // result arrives.
                if (!isLoading) queryData(mPageIndex + 1)
            }
        })
        recyclerView.adapter = mAdapter

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)!!
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mType = tab.tag as String
                // Tab changes skip the isLoading check, so a new request can start while an older
                // one is still pending. The type check in onSuccess discards the older result.
                refreshData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // 第一个分类被加入时自动选中，从而加载第一页
        ResponseCache.getReferSelectConfigs()?.infoClassifyList?.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it.codeName).setTag(it.code))
        }

        queryBanners()
    }

    private fun refreshData() {
        queryData(1)
    }

    private fun queryData(page: Int) {
        isLoading = true
        // Only page 1 shows the refresh spinner; load-more pages do not.
        if (page == 1) mRefreshLayout.isRefreshing = true
        // Captured now, so the reply can be compared with mType when it arrives.
        val type = mType
        val request = QueryReferListRequest()
        request.communityType = type
        request.page = page
        request.pageSize = PAGE_SIZE
        ApiService.queryReferList(request)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<ReferList>(this) {
                    override fun onStart() {
                        isLoading = false
                        mRefreshLayout.isRefreshing = false
                    }

                    override fun onSuccess(response: BaseResponse<ReferList>) {
                        // 切换分类后到达的旧分类结果不再显示
                        if (type != mType) return
                        if (response.isSuccess) {
                            // A null communityList counts as an empty page.
                            val list = response.data.communityList ?: ArrayList()
                            mPageIndex = page
                            if (page == 1) {
                                mAdapter.clear()
                                // The empty view is set only on page 1, so an empty later page
                                // leaves the list as it is.
                                mAdapter.setEmptyEnabled(list.isEmpty())
                            }
                            mAdapter.addAll(list)
                            // A full page means more may follow: 20 items keep load-more on, and
                            // 13 turn it off. A total of exactly 40 needs a third, empty request
                            // to turn it off.
                            mAdapter.setLoadMoreEnabled(list.size == PAGE_SIZE)
                        } else {
                            showToast(response.msg)
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        // The list and mPageIndex are left as they were.
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                    }
                })
    }

    private fun queryBanners() {
        ApiService.getCommunityBanners()
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<Banners>(this) {
                    override fun onSuccess(response: BaseResponse<Banners>) {
                        // The pager is redrawn only when ResponseCache.updateReferBanners returns
                        // true; otherwise the banners already shown stay.
                        if (response.isSuccess && ResponseCache.updateReferBanners(response.data)) {
                            showBanners(response.data)
                        }
                    }
                })
    }

    private fun showBanners(banners: Banners) {
        // A null or empty bannerList hides the pager. Each call replaces the whole adapter.
        val list = banners.bannerList ?: ArrayList()
        mBannerPager.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        mBannerPager.adapter = object : PagerAdapter() {
            override fun getCount() = list.size

            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.contentDescription = list[position].memo
                BannerImageLoader().displayImage(container.context, list[position].bannerImgUrl, imageView)
                imageView.setOnClickListener { RouteDispatcher.dispatch(activity, list[position].linkUrl) }
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    companion object {
        private const val SHOWBACK = "showback"
        private const val PAGE_SIZE = 20

        /**
         * The flag is stored under SHOWBACK in the arguments, and onViewCreated reads it to decide
         * whether to show the back button.
         */
        fun newInstance(showBack: Boolean): ReferListFragment {
            val fragment = ReferListFragment()
            val args = Bundle()
            args.putBoolean(SHOWBACK, showBack)
            fragment.arguments = args
            return fragment
        }
    }
}
