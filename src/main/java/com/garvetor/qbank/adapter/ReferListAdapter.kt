/*
 * Shows ReferList.Refer items as rows with a loaded picture, title, publish date and view count.
 * creatingViewHolder inflates one row layout per holder, and bindingViewHolder fills it from
 * getItem at the bound position.
 */
package com.garvetor.qbank.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.util.ImageLoader
import com.garvetor.qbank.model.domain.ReferList
import java.text.SimpleDateFormat

class ReferListAdapter(context: Context) : RecyclerBaseAdapter<ReferList.Refer>(context) {

    /**
     * One formatter is kept for the adapter and reused on every bind, giving day-precision text in
     * the device's default locale.
     */
    private val mFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun creatingViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_refer_list, parent, false)
        return VHRefer(view)
    }

    override fun bindingViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val refer = getItem(position)
        val vh = holder as VHRefer
        ImageLoader.load(context, refer.picUrl, vh.pic)
        vh.title.text = refer.title
        vh.time.text = mFormat.format(refer.publishTime)
        // The fixed label is followed by the raw count, with no number formatting.
        vh.num.text = "浏览量 ${refer.viewNumber}"
    }

    /**
     * The row's child views are looked up once, when the holder is created, so binding only
     * assigns their contents.
     */
    class VHRefer(view : View) : RecyclerView.ViewHolder(view) {
        internal val pic = view.findViewById<View>(R.id.iv_pic) as ImageView
        internal val title = view.findViewById<View>(R.id.tv_title) as TextView
        internal val time = view.findViewById<View>(R.id.tv_time) as TextView
        internal val num = view.findViewById<View>(R.id.tv_num) as TextView
    }

}
