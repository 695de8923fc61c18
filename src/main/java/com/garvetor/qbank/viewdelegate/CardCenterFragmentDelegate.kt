/*
 * Drives a card list screen with four filter tabs built from cached select configs, a
 * pull-to-refresh layout and a paging list. Filter choices and page numbers are collected here and
 * handed to a QueryDataListener, which must load the data and report back through setRefresh and
 * showData. pageIndex and mapSelection are the shared state. A refresh or a new filter resets to
 * page 1, a load-more moves to the next page, and showData clears the list only for page 1.
 * isLoading, set only through setRefresh, blocks a new refresh or load-more while a query is
 * running.
 */
package com.garvetor.qbank.viewdelegate

import android.os.Build
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.util.TypedValue
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garvetor.qbank.R
import com.garvetor.qbank.activity.ApplyCreditCardActivity
import com.garvetor.qbank.adapter.CreditCardAdapter
import com.garvetor.qbank.dialog.SelectionCofigPopupWindow
import com.garvetor.qbank.engine.cache.ResponseCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.CardSelectConfigs
import com.garvetor.qbank.model.domain.CreditcardList
import com.garvetor.qbank.third.mvp.view.AppDelegate
import com.garvetor.qbank.util.CommonUtils
import com.garvetor.qbank.view.LoadMoreRecyclerView

class CardCenterFragmentDelegate : AppDelegate() {

    /**
     * Filter tabs in on-screen order; tab i gets resultList[i] in initSelectConfigs, so initView
     * must fill this list first.
     */
    private val listTv: MutableList<TextView> = ArrayList(4)
    private lateinit var selectLine: View
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: LoadMoreRecyclerView
    private lateinit var adapter: CreditCardAdapter

    private var listener: QueryDataListener? = null
    /**
     * True between setRefresh(true) and setRefresh(false); it keeps queries from overlapping.
     */
    private var isLoading = false
    /**
     * Maps a filter type to its selected code; a missing key means no filter for that type, and
     * the same map is sent with every query.
     */
    private var mapSelection: MutableMap<String, String> = HashMap()
    /**
     * Page number passed to the listener, starting at 1.
     */
    private var pageIndex: Int = 1

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_card_center
    }

    /**
     * Order matters: initSelectConfigs uses listTv and selectLine, which initView sets up.
     */
    override fun onViewCreated() {
        addPadding()
        initView()
        initSelectConfigs()
    }

    private fun initView() {
        listTv.add(get(R.id.tv_select_1) as TextView)
        listTv.add(get(R.id.tv_select_2) as TextView)
        listTv.add(get(R.id.tv_select_3) as TextView)
        listTv.add(get(R.id.tv_select_4) as TextView)
        selectLine = get(R.id.v_select_line)
        refreshLayout = get(R.id.refresh_layout) as SwipeRefreshLayout
        recyclerView = get(R.id.recycler_view) as LoadMoreRecyclerView
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white)
        refreshLayout.setColorSchemeResources(R.color.common_blue)
        refreshLayout.setProgressViewOffset(
                true,
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getActivity().resources.displayMetrics).toInt()
        )
        // A pull while a query runs is dropped and its spinner hidden at once, so pageIndex is not
        // reset in the middle of a load.
        refreshLayout.setOnRefreshListener {
            if (!isLoading) {
                refreshData()
            } else {
                refreshLayout.isRefreshing = false
            }
        }

        val mgr = LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false)
        recyclerView.setLayoutManager(mgr)
        adapter = CreditCardAdapter(getActivity())
        // The page number goes up before the query, so showData for page 2 appends to the list
        // instead of clearing it.
        adapter.setLoadMoreListener {
            if (!isLoading) {
                pageIndex++
                queryData()
            }
        }
        adapter.setItemClickListener {
            // it is the clicked view holder; its adapter position picks the card whose id, name,
            // image and URLs are passed to the apply screen.
            val item = adapter.getItem(it.adapterPosition)
            val map = HashMap<String, Any>()
            map.put("value", item.name)
            map.put("value1", item.cardId)
            Analytics.trackEventWithProps(getActivity(), "cardcenter", "cardcenter_clk_card", map)
            getActivity().startActivity(
                    ApplyCreditCardActivity.newIntent(
                            getActivity(),
                            item.cardId,
                            item.name,
                            item.imgUrl,
                            item.applyCardUrl,
                            item.returnUrl
                    )
            )
        }
        recyclerView.setAdapter(adapter)
    }

    fun showBack() {
        val back = get<View>(R.id.iv_back)
        back.visibility = View.VISIBLE
        back.setOnClickListener {
            getActivity().finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setQueryListener(listener: QueryDataListener) {
        this.listener = listener
    }

    /**
     * The spinner turns on only for page-1 loads but always turns off when loading ends. Starting
     * page 3 leaves it hidden, while a load after a refresh (page 1) shows it.
     */
    fun setRefresh(refresh: Boolean) {
        this.isLoading = refresh
        if (pageIndex == 1 && refresh || !refresh) {
            refreshLayout.isRefreshing = refresh
        }
    }

    /**
     * Finds the tab whose config has this type and shows the matching code's name. If no tab has
     * the type or the code isn't listed, the label stays unchanged but the filter is still stored.
     */
    fun setConfigView(type: String, code: String) {
        // the preset filter stays for refreshes and further pages
        mapSelection[type] = code
        for (tvItem in listTv) {
            val config = tvItem.getTag(R.id.tag1) as CardSelectConfigs.CardSelectConfig?
            if (config != null && type == config.type) {
                for (selection in config.codeList) {
                    if (code == selection.code) {
                        tvItem.text = selection.codeName
                        return
                    }
                }
                return
            }
        }
    }

    /**
     * pageIndex must already match this result; with pageIndex 1 the old cards are removed first.
     */
    fun showData(creditcardList: CreditcardList) {
        if (pageIndex == 1) {
            adapter.clear()
            // Passes true only when no filter is set.
            adapter.setEmptyEnabled(mapSelection.isEmpty())
        }
        adapter.addAll(creditcardList.cardList)
        // only a full page of 20 means more may follow
        adapter.setLoadMoreEnabled(creditcardList.cardList.size == 20)
    }

    private fun refreshData() {
        pageIndex = 1
        queryData()
    }

    private fun queryData() {
        listener?.query(mapSelection, pageIndex)
    }

    interface QueryDataListener {
        fun query(selections: Map<String, String>, page: Int)
    }

    private fun initSelectConfigs() {
        // Any failure during setup, such as resultList having fewer than four entries, clears the
        // cached configs; tabs set up before the failure keep their listeners.
        val configs: CardSelectConfigs? = ResponseCache.getSelectConfigs()
        if (configs != null) {
            try {
                initSelectView(listTv[0], configs.resultList[0])
                initSelectView(listTv[1], configs.resultList[1])
                initSelectView(listTv[2], configs.resultList[2])

                initSelectView(listTv[3], configs.resultList[3])
            } catch (e: Exception) {
                ResponseCache.clearSelectConfigs()
            }
        }
    }

    private fun initSelectView(tv: TextView, selectConfig: CardSelectConfigs.CardSelectConfig) {
        val list = selectConfig.codeList
        // Puts an entry with an empty code, labelled with the type name, at the top of the list;
        // choosing it removes this type's filter. This changes the config's own list, which
        // setConfigView also searches.
        list.add(0, CardSelectConfigs.CardSelection("", selectConfig.typeName))
        tv.text = selectConfig.typeName
        tv.setTag(R.id.tag1, selectConfig)
        tv.setOnClickListener {
            v: View ->
            run {
                // Marks the tab as selected while its popup is open; the dismiss listener below
                // clears it.
                v.isSelected = true
                // the popup is created once and kept in the view's default tag
                if (tv.getTag() == null) {
                    val pw = SelectionCofigPopupWindow.newInstance(getActivity(), list, object : SelectionCofigPopupWindow.ChooseListener {
                        override fun choose(selection: CardSelectConfigs.CardSelection) {
                            val map = HashMap<String, Any>()
                            map.put("value", selection.codeName)
                            map.put("value1", selectConfig.typeName)
                            Analytics.trackEventWithProps(getActivity(), "cardcenter", "cardcenter_select_type", map)
                            tv.text = selection.codeName
                            if (selection.code == "") {
                                mapSelection.remove(selectConfig.type)
                            } else {
                                mapSelection.put(selectConfig.type, selection.code)
                            }
                            // Any choice resets to page 1 and queries again with the updated map.
                            refreshData()
                        }
                    })
                    pw.setOnDismissListener { v.isSelected = false }
                    tv.setTag(pw)
                }
                (tv.getTag() as PopupWindow).showAsDropDown(
                        selectLine,
                        0,
                        -CommonUtils.dipToPx(getActivity(), 4f)
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun addPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the status-bar spacer view is given the status bar's height.
            val height: Int = CommonUtils.getStatusBarHeight(getActivity())
            val top = get<View>(R.id.v_status)
            val params = top.layoutParams
            params.height = height
        }
    }

}
