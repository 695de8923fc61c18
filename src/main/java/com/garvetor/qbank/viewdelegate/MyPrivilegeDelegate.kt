/*
 * Drives a screen of the user's privilege cards: a pager shows one card per entry, and the text
 * and shop list below it show the benefits of the selected card. onViewCreated must run first,
 * because it binds the pager, text view and shop container that later calls write to.
 * bindPrivilegeList builds a PrivilegePagerAdapter, keeps it in adapter and renders entry 0. After
 * that, the page-change listener re-renders from the same adapter on each selection. The pager
 * container's height is set once, from the root width, after the first layout pass.
 */
package com.garvetor.qbank.viewdelegate

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.engine.tools.BankcardTool
import com.garvetor.qbank.model.domain.MyPrivilegeList
import com.garvetor.qbank.third.mvp.view.AppDelegate

public class MyPrivilegeDelegate : AppDelegate() {

    private lateinit var viewPager: ViewPager
    private lateinit var tvPrivilege: TextView
    private lateinit var layoutShopPrivilege: LinearLayout
    /**
     * Null until bindPrivilegeList gets a non-empty list, so the page listener does nothing before
     * then.
     */
    private var adapter: PrivilegePagerAdapter? = null

    override fun getRootLayoutId(): Int {
        return R.layout.activity_my_privilege
    }

    override fun onViewCreated() {
        super.onViewCreated()
        activity.initStatusBar()
        viewPager = get<View>(R.id.view_pager) as ViewPager
        viewPager.setPageTransformer(false, ZoominPageTransformer())
        // Keeps up to three pages on each side alive, so neighbouring cards stay drawn while the
        // transformer scales them.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                adapter?.let {
                    renderPrivilegeInfo(adapter!!.getItem(position))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        tvPrivilege = get<View>(R.id.tv_privilege) as TextView
        layoutShopPrivilege = get<View>(R.id.layout_shop_privilege) as LinearLayout
        // Registered here because the root view has no width until its first layout pass.
        adjustPagerHeight()

    }

    /**
     * A null benefitList leaves both layouts as they are, and an empty one hides the pager area
     * and shows the empty layout. Each non-empty call replaces the adapter and shows the benefits
     * of entry 0.
     */
    fun bindPrivilegeList(privilegeList: MyPrivilegeList) {
        privilegeList.benefitList?.let {
            if (it.size == 0) {
                get<View>(R.id.layout_privilege).visibility = View.GONE
                get<View>(R.id.layout_empty).visibility = View.VISIBLE
            } else {
                get<View>(R.id.layout_privilege).visibility = View.VISIBLE
                get<View>(R.id.layout_empty).visibility = View.GONE
                adapter = PrivilegePagerAdapter(activity, it)
                viewPager.adapter = adapter
                renderPrivilegeInfo(adapter!!.getItem(0))
            }
        }
    }


    private fun renderPrivilegeInfo(info: MyPrivilegeList.PrivilegeInfo) {
        var sbCardBenefit = StringBuilder()
        info.cardBenefitList.forEach {
            sbCardBenefit.append(it).append("\n")
        }
        // Drops the newline added after the last entry, so three benefits give two line breaks; an
        // empty list leaves the text empty.
        if (sbCardBenefit.isNotEmpty()) sbCardBenefit.deleteCharAt(sbCardBenefit.lastIndex)
        tvPrivilege.text = sbCardBenefit.toString()
        // Cleared first so that shop rows from the previously selected card don't pile up.
        layoutShopPrivilege.removeAllViews()
        info.shopBenefitList.forEach {
            // Inflated against the container so its layout params apply, but attached only by the
            // addView below.
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_my_privilege_item, layoutShopPrivilege, false)
            (view.findViewById<View>(R.id.tv_shop) as TextView).text = it.shopName
            var sbBenefitContent = StringBuilder()
            it.benefitContentList.forEach {
                sbBenefitContent.append(it).append("\n")
            }
            if (sbBenefitContent.isNotEmpty()) sbBenefitContent.deleteCharAt(sbBenefitContent.lastIndex)
            (view.findViewById<View>(R.id.tv_privilege) as TextView).text = sbBenefitContent.toString()
            layoutShopPrivilege.addView(view)
        }
    }

    // Once laid out, sets the pager container height to 55% of the root view width.
    private fun adjustPagerHeight() {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var viewWidth = rootView.width.toDouble()
                // For a root 1080 px wide, 1080 × 0.55 gives a height of 594 px.
                var viewHeight = (viewWidth * 0.55).toInt()
                var params = get<View>(R.id.layout_vp).layoutParams
                params.height = viewHeight
                get<View>(R.id.layout_vp).layoutParams = params
                // Removed after the first call so later layout passes don't set the height again.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
    }

    // Scales pages down by 10% per page of distance from the centre.
    inner class ZoominPageTransformer : ViewPager.PageTransformer {

        /**
         * position is the page's offset from the current page, measured in page widths. At 0 the
         * scale is 1, at ±1 it is 0.9, and at ±2 it is 0.8.
         */
        override fun transformPage(page: View, position: Float) {

            if (position < -1) {
                page.scaleX = (1 + position * 0.1).toFloat()
                page.scaleY = (1 + position * 0.1).toFloat()
            } else if (position <= 0) {
                page.scaleX = (1 + position * 0.1).toFloat()
                page.scaleY = (1 + position * 0.1).toFloat()
            } else if (position <= 1) {
                page.scaleX = (1 - position * 0.1).toFloat()
                page.scaleY = (1 - position * 0.1).toFloat()
            } else if (position > 1) {
                page.scaleX = (1 - position * 0.1).toFloat()
                page.scaleY = (1 - position * 0.1).toFloat()
            }
        }
    }

    class PrivilegePagerAdapter(private val context: Context, private val items: List<MyPrivilegeList.PrivilegeInfo>) : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are matched by the view itself, since instantiateItem returns the inflated
            // view as its key.
            return view == `object`
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.item_bankcard, container, false)
            val info = items[position]
            val layoutCardIn = view.findViewById<View>(R.id.layout_card_in)!!
            // Background, watermark and icon all come from the entry's bankCode through
            // BankcardTool.
            layoutCardIn.setBackgroundResource(BankcardTool.getBgFromBankcode(info.bankCode))
            val ivBankBg = view.findViewById<View>(R.id.iv_bank_bg) as ImageView
            ivBankBg.setImageResource(BankcardTool.getWatermarkFromBankcode(info.bankCode))
            val ivBankIcon = view.findViewById<View>(R.id.iv_bankicon) as ImageView
            ivBankIcon.setImageResource(BankcardTool.getIconFromBankcode(info.bankCode))
            (view.findViewById<View>(R.id.tv_bankname) as TextView).text = info.bankName
            // Only the last four characters of the card number are shown, so a 16-digit number
            // shows its final 4 digits. Shorter numbers leave the field as inflated.
            if (info.cardNo.length >= 4) (view.findViewById<View>(R.id.tv_bankno) as TextView).text = info.cardNo.substring(info.cardNo.length - 4)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view that instantiateItem returned once the pager drops that page.
            container.removeView(`object` as View)
        }

        /**
         * Maps a selected page index back to its entry; the index must be within 0 until
         * getCount().
         */
        fun getItem(i: Int): MyPrivilegeList.PrivilegeInfo {
            return items[i]
        }
    }


}
