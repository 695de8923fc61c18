/*
 * Builds the card wallet screen. It sets up a back button, a title, an add button on the right,
 * and two card-list pages that swipe under a tab strip. onViewCreated runs these steps in order.
 * setTabContent creates both fragments and stores them in the lateinit fields.
 */
package com.garvetor.qbank.viewdelegate

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garvetor.qbank.R
import com.garvetor.qbank.activity.BankcardAddActivity
import com.garvetor.qbank.adapter.FragmentTabAdapter
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.fragment.BankcardFragment
import com.garvetor.qbank.third.mvp.view.AppDelegate

class BankcardActivityDelegate : AppDelegate() {
    /**
     * Both fields are assigned only in setTabContent, so reading them before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBankcardFragment: Fragment
    lateinit var mCredicardFragment: Fragment

    override fun getRootLayoutId(): Int {
        return R.layout.activity_bankcard
    }

    override fun onViewCreated() {
        initBackButton()
        // 初始化控件
        setTitleText("我的卡包")
        setRightButton()
        activity.initStatusBar()
        activity.hideTitleLine()
        setTabContent()
    }

    private fun setRightButton() {
        // set right button
        val tv = findView(R.id.tv_title_right) as TextView
        // The add icon sits to the right of the text.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add, 0)
        tv.setOnClickListener { v ->
            Analytics.traceEventWithValue(activity, "bankcard", "bankcard_clk_add", "all")
            ActivityNavigator.start(activity, BankcardAddActivity::class.java)
            // The click is reported to the Sensors tracker after navigation starts.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tv.visibility = View.VISIBLE
    }

    private fun setTabContent() {
        // The "3" fragment is added first, so it becomes page 0 under the 信用卡 tab, and the "2"
        // fragment becomes page 1 under 储蓄卡.
        mCredicardFragment = BankcardFragment.newInstance("3")
        mBankcardFragment = BankcardFragment.newInstance("2")

        val fm = activity.supportFragmentManager
        val fragmentAdapter = FragmentTabAdapter(fm)
        // Each addFragment call is paired with the addTitle call after it, so titles match pages
        // by index.
        fragmentAdapter.addFragment(mCredicardFragment)
        fragmentAdapter.addTitle("信用卡")
        fragmentAdapter.addFragment(mBankcardFragment)
        fragmentAdapter.addTitle("储蓄卡")

        val viewPager = findView(R.id.view_pager) as ViewPager
        viewPager.adapter = fragmentAdapter

        val mTabLayout = findView(R.id.tab_layout) as SlidingTabLayout
        // The tab strip builds its tabs from the pager's adapter, so the adapter must be set
        // before this call.
        mTabLayout.setViewPager(viewPager)
    }
}
