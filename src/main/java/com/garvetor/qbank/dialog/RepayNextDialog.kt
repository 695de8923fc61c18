/*
 * Shows a dialog pinned to the bottom of the screen that asks the user to pick a bound card for
 * repaying an amount, then passes the chosen card to a listener. The constructor filters the
 * cached bound cards and sets up the window. It then puts a two-page adapter on the pager: page 0
 * shows the amount, the current card and a submit button, and page 1 lists the eligible cards.
 * Picking a card on page 1 records it through selectBankcard and returns to page 0.
 * mBankcardSelected and mTvCardSelected are shared by both pages, and the label reference exists
 * only once page 0 has been instantiated.
 */
package com.garvetor.qbank.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.garvetor.qbank.R
import com.garvetor.qbank.adapter.RecyclerBaseAdapter
import com.garvetor.qbank.engine.cache.UserRelatedCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.engine.tools.BankcardTool
import com.garvetor.qbank.model.domain.Bankcard
import com.garvetor.qbank.view.NoScrollViewPager

class RepayNextDialog(context: Context, repayAmt: Double, listener: DialogListener) :
    Dialog(context, R.style.BottomListDialog) {
    private val mListener: DialogListener = listener
    /**
     * Negative amounts are clamped to zero, so an input of -5.0 is displayed as "0.00元".
     */
    private val mRepayAmt: Double = if (repayAmt < 0) 0.0 else repayAmt
    private var mBankcardList: ArrayList<Bankcard> = ArrayList()
    /**
     * Stays null until a card is picked or page 0 preselects the first eligible card; submit
     * checks it before calling the listener.
     */
    private var mBankcardSelected: Bankcard? = null
    /**
     * Assigned when page 0 is instantiated; until then selectBankcard records the card without
     * updating any label.
     */
    private var mTvCardSelected: TextView? = null
    private var mViewPager: NoScrollViewPager

    init {
        // Only bound cards of type "2" are offered for repayment
        val cache = UserRelatedCache.getBankcardList()
        // A null cache or null list leaves mBankcardList empty, so nothing is preselected and the
        // picker list shows no rows.
        if (cache?.bindBankList != null)
            for (bankcard in cache.bindBankList) {
                if ("2" == bankcard.cardType) {
                    mBankcardList.add(bankcard)
                }
            }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout =
            inflater.inflate(R.layout.dialog_repay_next, null, false) as LinearLayout
        layout.minimumWidth = 10000
        // Pin the dialog to the bottom of the screen
        val window = window
        val attributes = window!!.attributes
        attributes.x = 0
        attributes.y = -1000
        attributes.gravity = Gravity.BOTTOM
        onWindowAttributesChanged(attributes)
        setContentView(layout)
        mViewPager = layout.findViewById<NoScrollViewPager>(R.id.view_pager)!!
        // The page click handlers switch pages through mViewPager, which is assigned on the line
        // above.
        mViewPager.adapter = ViewPagerAdaper(context)
    }

    /**
     * Stores the card and, if the label exists, shows the bank name with the last four characters
     * of cardNo, the bank icon on the left and an arrow on the right. For example,
     * "6222020012345678" gives "尾号5678". cardNo needs at least four characters, or substring
     * throws.
     */
    private fun selectBankcard(bankcard: Bankcard) {
        mBankcardSelected = bankcard
        mTvCardSelected?.let {
            it.text =
                "${bankcard.bankName} 尾号${bankcard.cardNo.substring(bankcard.cardNo.length - 4)}"
            it.setCompoundDrawablesWithIntrinsicBounds(
                BankcardTool.getIconFromBankcode(bankcard.bankCode),
                0,
                R.drawable.ic_right,
                0
            )
        }
    }

    /**
     * Each page is inflated on demand and returned as its own root view, so isViewFromObject can
     * compare the view and the returned object directly.
     */
    inner class ViewPagerAdaper(context: Context) : PagerAdapter() {
        private val mContext: Context = context

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return 2
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View
            if (position == 0) {
                view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_dialog_repay_next_1, container, false)
                // Formatted to two decimals, so 1234.5 displays as "1234.50元".
                view.findViewById<TextView>(R.id.tv_amt)!!.text = String.format("%.2f元", mRepayAmt)
                // Tapping the card row opens the picker page.
                view.findViewById<View>(R.id.layout_bankcard)!!.setOnClickListener {
                    mViewPager.setCurrentItem(1)
                }
                view.findViewById<View>(R.id.btn_submit)!!.setOnClickListener {
                    // Without a selection only a toast appears. In both cases the dialog does not
                    // dismiss itself here.
                    if (mBankcardSelected != null) {
                        mListener.comfirm(mBankcardSelected!!)
                    } else {
                        Toast.makeText(context, "请选择卡片", Toast.LENGTH_SHORT).show()
                    }
                }
                mTvCardSelected = view.findViewById(R.id.tv_bank)
                // Runs each time page 0 is instantiated, so a recreated page 0 resets the
                // selection to the first card.
                if (mBankcardList.isNotEmpty()) {
                    val bankcard = mBankcardList[0]
                    selectBankcard(bankcard)
                }
            } else {
                view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_dialog_repay_next_2, container, false)
                view.findViewById<View>(R.id.iv_back)!!.setOnClickListener {
                    mViewPager.setCurrentItem(0)
                }
                val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
                val adapter = BankcardSelectAdapter(context)
                recyclerView.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                recyclerView.adapter = adapter
                // The picker shows the same filtered list that page 0 preselects from.
                adapter.addAll(mBankcardList)
                adapter.setItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener {
                    override fun onItemClick(holder: RecyclerView.ViewHolder) {
                        Analytics.traceEvent(context, "creditcardrepay", "creditcardrepay_clk_repaycard")
                        // adapterPosition maps the tapped holder back to its card in the adapter's
                        // list.
                        val bankcard = adapter.getItem(holder.adapterPosition)
                        selectBankcard(bankcard)
                        mViewPager.setCurrentItem(0)
                    }
                })
            }
            // Returning the added view itself is what lets isViewFromObject and destroyItem match
            // this page.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * Each picker row shows the bank name with the last four characters of the card number in
     * parentheses, such as "(5678)", and the bank icon on the left.
     */
    class BankcardSelectAdapter(context: Context) : RecyclerBaseAdapter<Bankcard>(context) {
        override fun creatingViewHolder(
            parent: ViewGroup?,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_bankcard_select, parent, false)
            return VH(view)
        }

        override fun bindingViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            val vh = (holder as VH)
            val bankcard = getItem(position)
            vh.bankcard.text =
                "${bankcard.bankName}(${bankcard.cardNo.substring(bankcard.cardNo.length - 4)})"
            vh.bankcard.setCompoundDrawablesWithIntrinsicBounds(
                BankcardTool.getIconFromBankcode(bankcard.bankCode), 0, 0, 0
            )
        }

        /**
         * Looks up the row's text view once, when the holder is created.
         */
        class VH(view: View) : RecyclerView.ViewHolder(view) {
            internal val bankcard: TextView

            init {
                bankcard = view.findViewById<TextView>(R.id.tv_bankcard)!!
            }
        }
    }

    /**
     * Receives the selected card when the user presses submit.
     */
    interface DialogListener {
        fun comfirm(bankcard: Bankcard)
    }
}
