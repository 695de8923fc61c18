/*
 * Bottom dialog that lists three map apps for driving directions to a shop. Each row builds that
 * app's own URI from the shop's lat/lng and URL-encoded name, and fires ACTION_VIEW. When an app
 * opens, the dialog closes. When no app handles the URI, the dialog stays open and a toast names
 * the missing app.
 */
package com.garvetor.qbank.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.garvetor.qbank.R

/**
 * 导航到门店：列出高德、百度、腾讯地图，打开所选地图 App 规划到门店（GCJ-02 坐标）的路线
 */
class NavigationDialog(private val activity: Activity, shopName: String, addr: String, lat: Double, lng: Double)
    : Dialog(activity, R.style.BottomListDialog) {
    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_navigation, null, false)
        // Local lookup helper; !! throws during construction if dialog_navigation lacks a row id.
        fun row(id: Int) = view.findViewById<TextView>(id)!!
        // A minimum width beyond any screen makes the content as wide as the window allows, so the
        // sheet spans the screen.
        view.minimumWidth = 10000
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        // Applies the changed attributes to the window; gravity BOTTOM anchors the sheet to the
        // screen's bottom edge.
        onWindowAttributesChanged(lp)
        setContentView(view)

        row(R.id.tv_addr).text = shopName + "\n" + addr
        // The name is encoded once and reused in all three URIs, so spaces or '&' cannot break a
        // query; e.g. "A&B" becomes "A%26B".
        val name = Uri.encode(shopName)
        row(R.id.tv_amap).setOnClickListener {
            open("amapuri://route/plan/?dlat=$lat&dlon=$lng&dname=$name&dev=0&t=0", R.string.offers_map_amap)
        }
        row(R.id.tv_baidu).setOnClickListener {
            // Only this URI states the coordinate type (gcj02); the other two send the same
            // lat/lng with no type.
            open("baidumap://map/direction?destination=latlng:$lat,$lng|name:$name&coord_type=gcj02&mode=driving",
                    R.string.offers_map_baidu)
        }
        row(R.id.tv_tencent).setOnClickListener {
            open("qqmap://map/routeplan?type=drive&to=$name&tocoord=$lat,$lng", R.string.offers_map_tencent)
        }
        row(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    private fun open(uri: String, appName: Int) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            // The dialog is dismissed only after the start succeeds; when it throws, the dialog
            // stays so another map can be chosen.
            dismiss()
        } catch (e: ActivityNotFoundException) {
            // The toast fills offers_map_missing with the chosen app's display name.
            Toast.makeText(activity, activity.getString(R.string.offers_map_missing, activity.getString(appName)),
                    Toast.LENGTH_SHORT).show()
        }
    }
}
