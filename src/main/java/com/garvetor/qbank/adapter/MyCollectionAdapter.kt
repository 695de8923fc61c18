/*
 * Shows a mixed list of saved items in a RecyclerView, using one of three row layouts per item.
 * gettingItemViewType maps each item's collectionType string to a view type. creatingViewHolder
 * inflates the matching layout and holder, and bindingViewHolder fills it from the item's
 * cardInfo, discountInfo or communityInfo. A row opens its detail screen only when that part's
 * status is "1"; otherwise an invalid marker is shown and taps do nothing. One long-click
 * listener, set through setLongClickListener, serves every row and receives the whole item.
 */
package com.garvetor.qbank.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.activity.ApplyCreditCardActivity
import com.garvetor.qbank.activity.PrivilegeDetailActivity
import com.garvetor.qbank.activity.ReferDetailActivity
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.util.ImageLoader
import com.garvetor.qbank.model.domain.MyCollectionList
import java.text.SimpleDateFormat
import java.util.HashMap

class MyCollectionAdapter(context: Activity) : RecyclerBaseAdapter<MyCollectionList.MyCollection>(context) {

    private val mContext: Activity = context

    /**
     * View type codes. gettingItemViewType returns only these three, and creatingViewHolder falls
     * back to the refer layout for any value other than the card and privilege codes.
     */
    private val typeCard = 1
    private val typePrivilege = 2
    private val typeRefer = 3

    /**
     * dateFormat is used for privilege end dates and shortDateFormat for refer publish dates; one
     * instance of each is reused for every bind.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
    private val shortDateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Null until setLongClickListener is called. It is read when the long click happens, not at
     * bind time, so a listener set later also applies to rows already on screen.
     */
    private var listener: OnLongClickListener? = null

    override fun creatingViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeCard -> VHCard(LayoutInflater.from(mContext).inflate(R.layout.item_collection_card, parent, false))
            typePrivilege -> VHPrivilege(LayoutInflater.from(mContext).inflate(R.layout.item_collection_privilege, parent, false))
            else -> VHRefer(LayoutInflater.from(mContext).inflate(R.layout.item_collection_refer, parent, false))
        }
    }

    /**
     * Holders are recycled, so both the long-click and the click handlers are set again on every
     * bind. Each handler closes over this position's item, which replaces the previous row's.
     */
    override fun bindingViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The long click is consumed only when a listener is set
        holder.itemView.setOnLongClickListener {
            if (listener != null) {
                listener!!.longClick(item)
                true
            } else {
                false
            }
        }
        when (holder) {
            is VHCard -> {
                ImageLoader.load(context, item.cardInfo.imgUrl, holder.cardImg, R.drawable.img_default_card)
                holder.cardName.text = item.cardInfo.name
                holder.cardTag.text = item.cardInfo.sellingPoint
                holder.applyNum.text = item.cardInfo.applyCount
                // Only annualFeeFree "1" shows the fee-free badge; any other value hides it.
                holder.feeFree.visibility = if (item.cardInfo.annualFeeFree == "1") View.VISIBLE else View.GONE
                // Status "1" means the card is still valid and hides the marker. Any other value
                // shows the marker, and the click handler below then ignores the tap.
                holder.invalid.visibility = if (item.cardInfo.status == "1") View.GONE else View.VISIBLE
                holder.itemView.setOnClickListener {
                    if (item.cardInfo.status == "1") {
                        // Card and refer clicks send the same event name and differ only by
                        // value1: "0" for cards, "2" for refer items. value carries the item's id.
                        val map = HashMap<String, Any>(2)
                        map["value"] = item.cardInfo.cardId
                        map["value1"] = "0"
                        Analytics.trackEventWithProps(context, "mycollection", "mycollection_clk_content", map)
                        context.startActivity(ApplyCreditCardActivity.newIntent(context, item.cardInfo.cardId, item.cardInfo.name, item.cardInfo.imgUrl, item.cardInfo.applyCardUrl, item.cardInfo.returnUrl))
                    }
                }
            }
            is VHPrivilege -> {
                ImageLoader.load(context, item.discountInfo.bankIconUrl, holder.bankIcon)
                holder.name.text = item.discountInfo.bankName
                holder.des.text = item.discountInfo.actName
                holder.time.text = dateFormat.format(item.discountInfo.actEndTime) + "结束"
                holder.invalid.visibility = if (item.discountInfo.status == "1") View.GONE else View.VISIBLE
                // Unlike the other two row types, a privilege click sends no analytics event
                // before opening the detail screen.
                holder.itemView.setOnClickListener {
                    if (item.discountInfo.status == "1")
                        context.startActivity(PrivilegeDetailActivity.buildIntent(context, item.discountInfo.shopId, item.discountInfo.actType))
                }
            }
            is VHRefer -> {
                ImageLoader.load(context, item.communityInfo.picUrl, holder.img)
                holder.title.text = item.communityInfo.title
                holder.time.text = shortDateFormat.format(item.communityInfo.publishTime)
                // viewNumber is appended to the label exactly as received, with no formatting.
                holder.num.text = "浏览量" + item.communityInfo.viewNumber
                holder.invalid.visibility = if (item.communityInfo.status == "1") View.GONE else View.VISIBLE
                holder.itemView.setOnClickListener {
                    if (item.communityInfo.status == "1") {
                        val map = HashMap<String, Any>(2)
                        map["value"] = item.communityInfo.communityId
                        map["value1"] = "2"
                        Analytics.trackEventWithProps(context, "mycollection", "mycollection_clk_content", map)
                        context.startActivity(ReferDetailActivity.newIntent(context, item.communityInfo.communityId, item.communityInfo.picUrl, item.communityInfo.title, item.communityInfo.returnUrl))
                    }
                }
            }
        }
    }

    /**
     * collectionType "0" gives the card layout and "1" the privilege layout. Every other value,
     * for example "2" or an unknown "5", gives the refer layout, so the bind step reads
     * communityInfo for that row.
     */
    override fun gettingItemViewType(position: Int): Int {
        return when (getItem(position).collectionType) {
            "0" -> typeCard
            "1" -> typePrivilege
            else -> typeRefer
        }
    }

    /**
     * Replaces any previously set listener; because the parameter is non-null, this method cannot
     * clear it.
     */
    fun setLongClickListener(listener: OnLongClickListener) {
        this.listener = listener
    }

    interface OnLongClickListener {
        fun longClick(collection: MyCollectionList.MyCollection)
    }

    /**
     * Row views are looked up once when the holder is created, so binding does no findViewById
     * calls. Each cast assumes the layout's id belongs to a view of that type.
     */
    class VHCard(view: View) : RecyclerView.ViewHolder(view) {
        internal val cardImg: ImageView = view.findViewById<View>(R.id.iv_card) as ImageView
        internal val cardName: TextView = view.findViewById<View>(R.id.tv_card_name) as TextView
        internal val cardTag: TextView = view.findViewById<View>(R.id.tv_card_tag) as TextView
        internal val applyNum: TextView = view.findViewById<View>(R.id.tv_card_num) as TextView
        internal val feeFree: TextView = view.findViewById<View>(R.id.tv_fee_free) as TextView
        internal val invalid: ImageView = view.findViewById<View>(R.id.iv_invalid) as ImageView
    }

    class VHRefer(view: View) : RecyclerView.ViewHolder(view) {
        internal val img: ImageView = view.findViewById<View>(R.id.iv_pic) as ImageView
        internal val title: TextView = view.findViewById<View>(R.id.tv_title) as TextView
        internal val time: TextView = view.findViewById<View>(R.id.tv_time) as TextView
        internal val num: TextView = view.findViewById<View>(R.id.tv_num) as TextView
        internal val invalid: ImageView = view.findViewById<View>(R.id.iv_invalid) as ImageView
    }

    class VHPrivilege(view: View) : RecyclerView.ViewHolder(view) {
        internal val bankIcon: ImageView = view.findViewById<View>(R.id.iv_icon) as ImageView
        internal val name: TextView = view.findViewById<View>(R.id.tv_name) as TextView
        internal val des: TextView = view.findViewById<View>(R.id.tv_description) as TextView
        internal val time: TextView = view.findViewById<View>(R.id.tv_time) as TextView
        internal val invalid: ImageView = view.findViewById<View>(R.id.iv_invalid) as ImageView
    }
}
