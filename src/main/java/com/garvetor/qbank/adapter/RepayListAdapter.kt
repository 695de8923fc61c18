/*
 * Lists the user's bank cards, then one "add card" row, then an image banner if one was passed in.
 * getItemCount adds these extra rows after the data, gettingItemViewType maps positions past the
 * data to them, and creatingViewHolder and bindingViewHolder pick a layout and behaviour by type.
 * Tapping a card opens CreditcardRepayActivity with that card, and tapping the add row opens
 * BankcardAddActivity. Both taps are also traced through Analytics. Tapping the banner dispatches
 * its url through RouteDispatcher.
 */
package com.garvetor.qbank.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.util.ImageLoader
import com.garvetor.qbank.activity.BankcardAddActivity
import com.garvetor.qbank.activity.CreditcardRepayActivity
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.engine.tools.BankcardTool
import com.garvetor.qbank.model.domain.Bankcard
import com.garvetor.qbank.model.domain.RepayBanners
import com.garvetor.qbank.router.powerful.RouteDispatcher

class RepayListAdapter(
    context: Activity,
    banner : RepayBanners.Banner?
) : RecyclerBaseAdapter<Bankcard>(context) {

    private val mContext = context
    private val mBanner = banner

    /**
     * These view-type ids only need to be distinct from each other. They are returned by
     * gettingItemViewType and compared in creatingViewHolder.
     */
    private val TYPE_NORMAL = 1
    private val TYPE_ADD = 2
    private val TYPE_BANNER = 3

    override fun creatingViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == TYPE_NORMAL){
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_repay_list, parent, false)
            return VHNormal(view)
        }else if(viewType == TYPE_ADD){
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_bankcard_add, parent, false)
            return VHAdd(view)
        }else{
            // Any type other than normal or add falls here, so this branch builds the banner.
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_bankcard_banner, parent, false)
            // banner height follows the list width at a 340:125 ratio
            val params = view.layoutParams
            // Multiplying before the integer division keeps precision. For example, a width of 680
            // gives 680 * 125 / 340 = 250. A parent that has not been laid out yet has width 0,
            // which gives a height of 0.
            params.height = parent!!.width * 125 / 340
            view.layoutParams = params
            return VHBanner(view)
        }
    }

    // cards first, then the "add card" item, then the optional banner
    override fun gettingItemViewType(position: Int): Int {
        // With 3 cards, positions 0 to 2 are cards, 3 is the add row and 4 is the banner. Position
        // 4 exists only when getItemCount counted a banner.
        return if(position == dataCount + 1)
            TYPE_BANNER
        else if(position == dataCount)
            TYPE_ADD
        else
            TYPE_NORMAL
    }

    class VHNormal(view: View) : RecyclerView.ViewHolder(view) {
        internal val cardIn = view.findViewById<View>(R.id.layout_card_in) as RelativeLayout
        internal val bankName = view.findViewById<View>(R.id.tv_bankname) as TextView
        internal val bankNo = view.findViewById<View>(R.id.tv_card_no) as TextView
        internal val bankIcon = view.findViewById<View>(R.id.iv_bankicon) as ImageView
    }

    class VHAdd(view: View) : RecyclerView.ViewHolder(view){
        internal val text = view.findViewById<View>(R.id.tv_add) as TextView
    }

    class VHBanner(view: View) : RecyclerView.ViewHolder(view){
        internal val banner = view as ImageView
    }

    override fun getItemCount(): Int {
        var count = dataCount

        // The add row is always present, so an empty card list still shows one row.
        count += 1
        if (mBanner != null)
            count += 1

        return count
    }

    override fun bindingViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if(holder is VHNormal){

            // getItem is reached only for positions below dataCount, because only those are typed
            // as normal.
            val bankcard = getItem(position)

            holder.cardIn.setBackgroundResource(BankcardTool.getBgFromBankcode(bankcard.bankCode))

            holder.bankIcon.setImageResource(BankcardTool.getIconFromBankcode(
                bankcard.bankCode
            ))
            holder.bankName.text = bankcard.bankName
            // Only the last four characters are shown, so a 16-character number is cut from index
            // 12. Numbers shorter than four characters leave this text untouched.
            if(bankcard.cardNo.length >= 4) {
                val s = bankcard.cardNo.substring(bankcard.cardNo.length - 4)
                holder.bankNo.text = "尾号$s"
            }
            // The listener captures this bind's card and is replaced on every bind, so a recycled
            // holder opens the card it currently shows.
            holder.itemView.setOnClickListener {
                Analytics.traceEvent(context, "repaylist", "repaylist_clk_card")
                ActivityNavigator.start(
                    context,
                    CreditcardRepayActivity::class.java,
                    "bankcard" to bankcard
                )
            }
        }else if(holder is VHAdd){
            holder.text.text = "添加待还信用卡"
            holder.itemView.setOnClickListener{
                Analytics.traceEvent(context, "repaylist", "repaylist_clk_add")
                ActivityNavigator.start(mContext, BankcardAddActivity::class.java, "type" to "3")
            }
        }else if(holder is VHBanner){
            // The non-null assertion holds because a banner row is only counted, and so only
            // bound, when mBanner is non-null.
            ImageLoader.load(mContext, mBanner!!.icon, holder.banner)
            // When the banner has no url, no click listener is set here.
            mBanner.url?.let { url ->
                holder.banner.setOnClickListener {
                    RouteDispatcher.dispatch(mContext, url)
                }
            }
        }
    }
}
