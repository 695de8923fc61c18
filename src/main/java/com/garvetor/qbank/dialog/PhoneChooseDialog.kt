/*
 * Presents a bottom sheet that lists phone numbers. Tapping a number opens the system dialer with
 * it filled in, and tapping the empty area closes the sheet. The constructor positions the window,
 * installs the layout, then fills an inner RecyclerView adapter whose view holder caches each
 * row's TextView.
 */
package com.garvetor.qbank.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garvetor.qbank.R
import com.garvetor.qbank.adapter.RecyclerBaseAdapter

class PhoneChooseDialog(context: Context, phones: List<String>) : Dialog(context, R.style.BottomListDialog) {
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_phone_choose, null, false) as LinearLayout
        view.minimumWidth = 10000
        val window = window!!
        val lp = window.attributes
        lp.x = 0
        // With Gravity.BOTTOM, y is an offset from the bottom edge, so this negative value pushes
        // the window down rather than lifting it off the bottom.
        lp.y = -1000
        lp.gravity = Gravity.BOTTOM
        onWindowAttributesChanged(lp)

        setContentView(view)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = Adapter(context)
        // Items appear in list order. Duplicates show as separate rows, and an empty list leaves
        // only the blank area.
        adapter.addAll(phones)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        view.findViewById<View>(R.id.v_empty)!!.setOnClickListener {
            this@PhoneChooseDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    inner class Adapter(context: Context) : RecyclerBaseAdapter<String>(context) {

        override fun creatingViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_phone_choose, parent, false)
            return VH(view)
        }

        override fun bindingViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as VH
            val phone = getItem(position)
            vh.phone.text = phone
            vh.itemView.setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                val phoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                // Needed because starting an activity from a context that is not an Activity
                // requires a new-task flag.
                phoneIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(phoneIntent)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var phone: TextView

            init {
                this.phone = itemView.findViewById<TextView>(R.id.tv_phone)!!
            }
        }
    }
}
