/*
 * Binds a list of shops to rows showing name, address and distance, and opens
 * PrivilegeDetailActivity for the tapped shop, forwarding the actType given to the constructor.
 * Item storage and the context come from RecyclerBaseAdapter, whose creatingViewHolder and
 * bindingViewHolder hooks this class fills; every row uses VHNormal whatever the viewType.
 */
package com.garvetor.qbank.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.activity.PrivilegeDetailActivity
import com.garvetor.qbank.engine.tools.UtilTool
import com.garvetor.qbank.model.domain.MoreShopList

/**
 * actType may be null and is passed unchanged into each detail intent.
 */
class MoreShopAdapter(
        context: Activity,
        val actType: String?
) : RecyclerBaseAdapter<MoreShopList.MoreShop>(context) {

    override fun creatingViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_more_shop, parent, false)
        return VHNormal(view)
    }

    override fun bindingViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is VHNormal) return

        val shop = getItem(position)
        holder.name.text = shop.shopName
        holder.addr.text = shop.shopAddress
        // -1 means the distance is unknown
        if (shop.distance == -1) {
            // INVISIBLE rather than GONE keeps the space, so rows with and without a distance
            // share one layout.
            holder.distance.visibility = View.INVISIBLE
        } else {
            holder.distance.visibility = View.VISIBLE
            holder.distance.text = UtilTool.calDistanceText(shop.distance)
        }

        // The listener captures this position's shop, and rebinding a recycled holder replaces it,
        // so a tap opens the shop currently shown.
        holder.itemView.setOnClickListener {
            context.startActivity(PrivilegeDetailActivity.buildIntent(context, shop.shopId, actType))
        }
    }

    /**
     * Looks up the three TextViews once per inflated row; a cast fails if item_more_shop lacks an
     * id or uses another view type for it.
     */
    class VHNormal(view: View) : RecyclerView.ViewHolder(view) {
        internal val name: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
        internal val addr: TextView = itemView.findViewById<View>(R.id.tv_addr) as TextView
        internal val distance: TextView = itemView.findViewById<View>(R.id.tv_distance) as TextView
    }
}
