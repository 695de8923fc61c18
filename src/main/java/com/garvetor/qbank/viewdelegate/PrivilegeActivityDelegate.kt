/*
 * Drives the privilege screen: a swipe-to-refresh list of shops plus two rows of category options
 * built from server configs. Selecting a category sets the type, resets to page 1 and asks the
 * QueryDataListener to fetch. The host then reports progress through setRefresh and delivers
 * results to showData, which clears the adapter only for page 1. Load-more advances the page and
 * queries again. The isLoading flag, changed only by setRefresh, blocks both refresh and load-more
 * while a query is in flight.
 */
package com.garvetor.qbank.viewdelegate

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.util.ImageLoader
import com.garvetor.qbank.activity.LoginActivity
import com.garvetor.qbank.activity.PrivilegeDetailActivity
import com.garvetor.qbank.adapter.RecyclerBaseAdapter
import com.garvetor.qbank.adapter.PrivilegeAdapter
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.engine.cache.ResponseCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.PrivilegeSelectConfigs
import com.garvetor.qbank.model.domain.PrivilegeSelectConfigs.PrivilegeSelectConfig
import com.garvetor.qbank.model.domain.PrivilegeShopList
import com.garvetor.qbank.model.domain.PrivilegeShopList.PrivilegeShop
import com.garvetor.qbank.third.mvp.view.AppDelegate
import com.garvetor.qbank.view.LoadMoreRecyclerView

class PrivilegeActivityDelegate : AppDelegate() {
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: LoadMoreRecyclerView
    private lateinit var mAdapter: PrivilegeAdapter

    private var mListener: QueryDataListener? = null

    /**
     * Mirrors the host's loading state as passed to setRefresh, and gates new refresh and
     * load-more requests.
     */
    private var isLoading = false
    /**
     * Category id sent with every query; stays empty until an option is selected.
     */
    private var mType = ""
    /**
     * One-based page number; while it is 1, showData replaces the list instead of appending to it.
     */
    private var mPageIndex = 1

    /**
     * Index into mListSelection of the highlighted option, or -1 when none is selected; shop
     * clicks do nothing while it is -1.
     */
    private var mTvSelectedPosition = -1
    // 分类选项View的集合，方便拉伸宽度
    private var mListSelection = ArrayList<View>()

    override fun getRootLayoutId(): Int = R.layout.activity_privilege

    override fun onViewCreated() {
        activity.setStatusBarStyle(false, false)
        initWidget()
        adaptUI()
    }

    private fun initWidget() {
        mRefreshLayout = get<View>(R.id.refresh_layout) as SwipeRefreshLayout
        mRecyclerView = get<View>(R.id.recycler_view) as LoadMoreRecyclerView

        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white)
        mRefreshLayout.setColorSchemeResources(R.color.common_blue)
        // Places the spinner 24dp from the top, converted to pixels for the screen's density.
        mRefreshLayout.setProgressViewOffset(true, 0,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, activity.resources.displayMetrics).toInt())
        mRefreshLayout.setOnRefreshListener {
            if (!isLoading) {
                refreshData()
            } else {
                // A pull during a load only cancels the spinner, so the indicator is not left
                // spinning without a matching query.
                mRefreshLayout.isRefreshing = false
            }
        }

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        mAdapter = PrivilegeAdapter(activity, ResponseCache.getHomePrivilege(), ResponseCache.getHomeRefer())
        mAdapter.setPrivilegeClickListener(object : PrivilegeAdapter.PrivilegeClickListener {
            override fun click(shop: PrivilegeShop) {
                Analytics.traceEventWithValue(activity, "privilege", "privilege_clk_shop", shop.shopName)
                // The detail screen needs the selected category id, which is read from the tag of
                // the selected option view.
                if (mTvSelectedPosition != -1) {
                    val view = mListSelection[mTvSelectedPosition]
                    val config = view.tag as PrivilegeSelectConfig
                    activity.startActivity(PrivilegeDetailActivity.buildIntent(activity, shop.shopId, config.id))
                }
            }
        })
        mAdapter.setLoadMoreListener(object : RecyclerBaseAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                if (!isLoading) {
                    // The page is advanced before querying, so showData appends the results
                    // because the page is no longer 1.
                    mPageIndex++
                    queryData()
                }
            }
        })
        mRecyclerView.adapter = mAdapter
    }

    fun setLocationText(city: String) {
        get<TextView>(R.id.tv_location).text = city
    }

    fun setSelectConfigs(selectConfig: PrivilegeSelectConfigs) {
        // 动态加入分类选项
        val types = selectConfig.actTypeList
        if (types != null) {
            val firstLayout = get<ViewGroup>(R.id.layout_selection_1)
            val secondLayout = get<ViewGroup>(R.id.layout_selection_2)

            // Options alternate between the two rows: even indices go to the first and odd ones to
            // the second, so five configs give three options in row one and two in row two.
            types.forEachIndexed { index, config ->
                val parent = if (index % 2 == 0) firstLayout else secondLayout
                val view = generateSelectionView(parent, config, index)
                mListSelection.add(view)
                parent.addView(view)
            }
            // Selects the first option, whose click handler starts the initial query.
            clickFirstTypeView()
        }
    }

    private fun generateSelectionView(parent: ViewGroup,
        config: PrivilegeSelectConfig, position: Int): View {
        val layout = LayoutInflater.from(activity).inflate(R.layout.layout_privilege_selection, parent, false)
        val tvOption = layout.findViewById<View>(R.id.tv_select_option) as TextView
        val ivOption = layout.findViewById<View>(R.id.iv_select_option) as ImageView
        tvOption.text = config.name
        ImageLoader.load(activity, config.iconUrl, ivOption)
        // The config is kept as the view's tag so that selection and shop clicks can recover it
        // from the view alone.
        layout.tag = config

        layout.setOnClickListener {
            Analytics.traceEventWithValue(activity, "privilege", "privilege_select_type", config.name)
            onClickSelection(layout, position)
        }
        return layout
    }

    private fun onClickSelection(v: View, position: Int) {
        val config = v.tag as PrivilegeSelectConfig
        val id = config.id
        // Category "01" needs a logged-in user; without one, the login screen opens and the
        // selection and query are skipped.
        if (id == "01") {
            // 未登录情况下先登录
            val app = UApplication.getInstance()
            if (app.getUserInfo() == null) {
                ActivityNavigator.start(activity, LoginActivity::class.java)
                return
            }
        }
        // Only the previously selected view is cleared; clicking the current option again keeps it
        // selected but still refreshes.
        if (mTvSelectedPosition != position) {
            if (mTvSelectedPosition != -1) {
                mListSelection[mTvSelectedPosition].isSelected = false
            }
            mTvSelectedPosition = position
            mListSelection[mTvSelectedPosition].isSelected = true
        }
        mType = id
        refreshData()
    }

    fun setQueryListener(listener: QueryDataListener) {
        this.mListener = listener
    }

    fun setMarqueeStart(start: Boolean) {
        mAdapter.setMarqueeStart(start)
    }

    fun setRefresh(refresh: Boolean) {
        isLoading = refresh
        // The spinner is turned on only for page-1 loads, so load-more does not show the pull
        // indicator, while ending a load always hides it. For example, page 3 with refresh true
        // leaves the spinner as it is.
        if ((mPageIndex == 1 && refresh) || !refresh) {
            mRefreshLayout.isRefreshing = refresh
        }
    }

    fun showData(list: PrivilegeShopList) {
        if (mPageIndex == 1) {
            mAdapter.clear()
        }
        mAdapter.addAll(list.shopList)
        // Load-more stays enabled only when a page holds more than 15 shops, so a page of 15 or
        // fewer ends paging.
        mAdapter.setLoadMoreEnabled(list.shopList.size > 15)
    }

    fun clickFirstTypeView() {
        // Does nothing when no options have been added.
        mListSelection.firstOrNull()?.performClick()
    }

    private fun refreshData() {
        mPageIndex = 1
        queryData()
    }

    private fun queryData() {
        // No query runs until a listener has been set.
        mListener?.query(mType, mPageIndex)
    }

    private fun adaptUI() {
        val root = rootView
        val observer = root.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Each option gets a fifth of the root width, so a 1080px root gives 216px per
                // option.
                val width = rootView.width / 5
                mListSelection.forEach {
                    val params = it.layoutParams
                    params.width = width
                    it.layoutParams = params
                }
                // The listener removes itself, so the widths are applied only on the first layout
                // pass.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    interface QueryDataListener {
        fun query(type: String, page: Int)
    }
}
