/*
 * Drives the privilege search screen's views. onViewCreated sets up a vertical list with a result
 * adapter and focuses the search box. After that, callers switch the screen between two modes:
 * showHistory hides the results area and rebuilds clickable history rows that pass their text back
 * through SearchListener, while setShopList hides the history block and fills the adapter. The
 * keyword, keyboard and clearing helpers read or reset the same search box and adapter.
 * onViewCreated must run first, because mAdapter and mRecyclerView are lateinit.
 */
package com.garvetor.qbank.viewdelegate

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garvetor.qbank.R
import com.garvetor.qbank.adapter.PrivilegeSearchResultAdapter
import com.garvetor.qbank.model.domain.PrivilegeSearchHistory
import com.garvetor.qbank.model.domain.PrivilegeShopList
import com.garvetor.qbank.third.mvp.view.AppDelegate
import com.garvetor.qbank.view.LoadMoreRecyclerView

class PrivilegeSearchActivityDelegate : AppDelegate() {
    override fun getRootLayoutId(): Int = R.layout.activity_privilege_search


    /**
     * Assigned only in onViewCreated, so setShopList and clearResults throw if they are called
     * before it.
     */
    private lateinit var mAdapter: PrivilegeSearchResultAdapter
    private lateinit var mRecyclerView: LoadMoreRecyclerView

    override fun onViewCreated() {
        activity.setStatusBarStyle(false, false)

        mRecyclerView = get(R.id.recycler_view) as LoadMoreRecyclerView
        val linearLayoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        mAdapter = PrivilegeSearchResultAdapter(activity)
        mRecyclerView.setAdapter(mAdapter)

        get<EditText>(R.id.et_search).requestFocus()
    }

    fun showHistory(historys: PrivilegeSearchHistory, listener: SearchListener) {
        get<View>(R.id.layout_search).visibility = View.GONE

        val layoutHistory = get(R.id.layout_history) as LinearLayout
        // Removes rows from any earlier call, so repeated calls rebuild the list instead of
        // stacking duplicate rows.
        layoutHistory.removeAllViews()
        // The history block shows while there is history; setShopList hides it again.
        get<View>(R.id.layout_my_history).visibility =
                if (historys.listHistory.isNotEmpty()) View.VISIBLE else View.GONE
        for (it in historys.listHistory) {
            val tvHistory = LayoutInflater.from(activity).inflate(R.layout.item_privilege_history, layoutHistory, false)
            (tvHistory.findViewById<View>(R.id.tv) as TextView).text = it
            // Each row captures its own history string, so tapping it searches that exact keyword.
            tvHistory.setOnClickListener { v ->
                listener.search(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            layoutHistory.addView(tvHistory)
        }
    }

    fun setShopList(list: PrivilegeShopList?) {
        get<View>(R.id.layout_my_history).visibility = View.GONE
        // Clearing first keeps new results from being appended to an earlier search. A null list
        // or a null shopList only hides the results area.
        mAdapter.clear()

        if (list?.shopList != null) {
            get<View>(R.id.layout_search).visibility = View.VISIBLE
            get<View>(R.id.tv_search_result_tag).visibility = if (list.shopList!!.size == 0) View.GONE else View.VISIBLE
            mAdapter.addAll(list.shopList)
            // An empty list hides the result tag and turns on the adapter's empty state. A
            // non-empty list leaves the empty state untouched.
            if (list.shopList!!.size == 0) {
                mAdapter.setEmptyEnabled(true)
            }
        } else {
            get<View>(R.id.layout_search).visibility = View.GONE
        }
    }

    fun getKeyword(): String = (get(R.id.et_search) as EditText).text.toString()

    fun setKeyword(value: String) {
        (get(R.id.et_search) as EditText).setText(value)
    }

    fun clearResults() {
        mAdapter.clear()
    }

    fun hideKeyboard() {
        // Focus moves to the parent layout first, taking it off the search box before the keyboard
        // is hidden.
        get<View>(R.id.layout_parent).requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow((get(R.id.et_search) as EditText).windowToken, 0)
    }

    interface SearchListener {
        fun search(keyword: String)
    }
}
