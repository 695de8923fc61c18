/*
 * Shows an activity's HTML content in a closable bottom dialog. The text is rendered only when it
 * is non-empty, and the window is anchored to the screen's bottom edge.
 */
package com.garvetor.qbank.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garvetor.qbank.R
import com.garvetor.qbank.model.domain.PrivilegeShopDetail

class PrivilegeDetailMoreDialog(mContext: Context, item: PrivilegeShopDetail.Act) : Dialog(mContext, R.style.BottomListDialog) {
    init {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_privilege_detail_more, null, false)
        // actContent must not be null or this throws. When it is empty, the TextView keeps its
        // layout default.
        if (item.actContent!!.isNotEmpty()) {
            val tv_content = view.findViewById<TextView>(R.id.tv_content)!!
            // fromHtml turns the markup into styled text instead of showing the tags.
            tv_content.text = Html.fromHtml(item.actContent)
        }
        val iv_close = view.findViewById<View>(R.id.iv_close)!!
        iv_close.setOnClickListener {
            this@PrivilegeDetailMoreDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view.minimumWidth = 10000
        val window = getWindow()!!
        val lp = window.attributes
        lp.x = 0
        lp.y = -1000
        lp.gravity = Gravity.BOTTOM
        onWindowAttributesChanged(lp)

        setContentView(view)
    }

}
