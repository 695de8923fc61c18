/*
 * Binds privilege search results: each row shows the brand image, tag, shop name, up to three
 * offers and the distance, and a tap opens PrivilegeDetailActivity for that shop with no act type.
 * An empty-state layout is handed to RecyclerBaseAdapter at construction, so it is set before any
 * data arrives. Offer rows are inflated into the holder's LinearLayout on every bind rather than
 * kept in the holder.
 */
package com.garvetor.qbank.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.activity.PrivilegeDetailActivity
import com.garvetor.qbank.util.ImageLoader
import com.garvetor.qbank.engine.tools.UtilTool
import com.garvetor.qbank.model.domain.PrivilegeShopList

class PrivilegeSearchResultAdapter(context: Activity) : RecyclerBaseAdapter<PrivilegeShopList.PrivilegeShop>(context) {
    init {
        // Inflated without a parent, so the root layout params of item_privilege_search_empty are
        // dropped.
        setEmptyView(LayoutInflater.from(context).inflate(R.layout.item_privilege_search_empty, null, false))
    }

    override fun creatingViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_privilege, parent, false)
        return VHNormal(view)
    }

    override fun bindingViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is VHNormal) {
            val shop = getItem(position)
            ImageLoader.load(context, shop.brandPic, holder.img, R.drawable.img_default_shop)
            holder.tag.text = shop.brandTag
            holder.name.text = shop.shopName

            // A recycled holder still carries offer views from its previous shop, so they are
            // removed before this shop's are added.
            holder.layoutPrivilege.removeAllViews()
            // For example, a shop with five offers gets indexes 0, 1 and 2 added and the loop
            // breaks at index 3; an empty actList adds no offer rows.
            for ((index, act) in shop.actList.withIndex()) {
                // show at most three offers per shop
                if (index >= 3) break
                // The container is given as parent for layout params but attachToRoot is false, so
                // addView below attaches the view exactly once.
                val viewItem = LayoutInflater.from(context).inflate(R.layout.layout_privilege_shop_item, holder.layoutPrivilege, false)
                (viewItem.findViewById<View>(R.id.tv_brand) as TextView).text = act.actBank
                (viewItem.findViewById<View>(R.id.tv_item) as TextView).text = act.actName
                (viewItem.findViewById<View>(R.id.tv_own) as View).visibility = if (act.own) View.VISIBLE else View.GONE
                holder.layoutPrivilege.addView(viewItem)
            }

            // 0 means the distance is unknown (no location was given)
            if (shop.distance == 0) {
                // This adapter treats 0 as unknown while MoreShopAdapter uses -1, so a shop
                // reported at distance 0 shows no distance here.
                holder.distance.visibility = View.INVISIBLE
            } else {
                holder.distance.visibility = View.VISIBLE
                holder.distance.text = UtilTool.calDistanceText(shop.distance)
            }

            // Passes null as the act type, unlike MoreShopAdapter, which forwards its own.
            holder.itemView.setOnClickListener { _ ->
                context.startActivity(PrivilegeDetailActivity.buildIntent(context, shop.shopId, null))
            }
        }
    }

    /**
     * Caches the five views of one item_privilege row; layoutPrivilege is the container refilled
     * with offer views on each bind.
     */
    class VHNormal(view: View) : RecyclerView.ViewHolder(view) {
        internal val img: ImageView = itemView.findViewById<View>(R.id.iv_brand) as ImageView
        internal val tag: TextView = itemView.findViewById<View>(R.id.tv_tag) as TextView
        internal val name: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
        internal val layoutPrivilege: LinearLayout = itemView.findViewById<View>(R.id.layout_privilege) as LinearLayout
        internal val distance: TextView = itemView.findViewById<View>(R.id.tv_distance) as TextView
    }
}
