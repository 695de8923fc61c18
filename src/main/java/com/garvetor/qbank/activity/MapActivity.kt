/*
 * Shows one shop on an AMap 2D map and offers navigation to it. createIntent packs the name,
 * address and coordinates into extras. onCreate reads them back to title the screen, place a
 * titled marker and animate the camera there. The title bar's right-hand text becomes a navigation
 * button that opens NavigationDialog with the same data. The MapView's lifecycle calls are
 * forwarded from the activity's own, from onCreate through onDestroy.
 */
package com.garvetor.qbank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.garvetor.qbank.R
import com.garvetor.qbank.dialog.NavigationDialog

class MapActivity : BaseActivity() {

    private lateinit var mMapView: MapView
    private var mMap: AMap? = null
    private lateinit var mShopName: String
    private lateinit var mAddr: String
    private var mLatitude: Double = 0.0
    private var mLongitude: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.asBaseActivity().initStatusBar()
        setContentView(R.layout.activity_map)

        // The !! throws if a string extra is missing; createIntent always sets both, while missing
        // coordinates silently fall back to 0.0.
        mShopName = intent.getStringExtra(SHOPNAME)!!
        mAddr = intent.getStringExtra(ADDR)!!
        mLatitude = intent.getDoubleExtra(LATITUDE, 0.0)
        mLongitude = intent.getDoubleExtra(LONGITUDE, 0.0)

        initBackButton()
        setTitleText(mShopName)

        val navigationView = findViewById<TextView>(R.id.tv_title_right)!!
        navigationView.setOnClickListener {
            NavigationDialog(this@MapActivity, mShopName, mAddr, mLatitude, mLongitude).show()
        }
        navigationView.text = "导航"
        navigationView.visibility = View.VISIBLE

        //获取地图控件引用
        mMapView = findViewById<MapView>(R.id.map)!!
        // 传入保存的状态
        mMapView.onCreate(savedInstanceState)

        //初始化地图控制器对象
        if (mMap == null)
            mMap = mMapView.map

        //获取UI配置对象并设置控件
        mMap?.uiSettings?.setMyLocationButtonEnabled(false)
        mMap?.uiSettings?.setScaleControlsEnabled(true)

        // 设置定位蓝点的Style
        val style = MyLocationStyle()
        // The style is attached before the my-location layer is switched on two lines below.
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
        mMap?.setMyLocationStyle(style)
        mMap?.isMyLocationEnabled = true

        //经纬度
        val latLng = LatLng(mLatitude, mLongitude)

        //地图中心点
        val update = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 0f))

        //定位标记
        val markerOption = MarkerOptions().position(latLng).title(mShopName).snippet(mAddr)
        // The marker's info window shows the shop name as title and the address as snippet.
        mMap?.addMarker(markerOption)

        // CameraPosition takes target, zoom, tilt and bearing: here zoom 18 with no tilt or
        // rotation, centred on the shop. The null means no callback runs when the animation ends.
        mMap?.animateCamera(update, null)
    }

    override fun onResume() {
        super.onResume()
        // 同步地图生命周期
        mMapView.onResume()
    }

    /**
     * The map is paused and destroyed before the activity's super calls, while in onCreate and
     * onResume super runs first.
     */
    override fun onPause() {
        // 同步地图生命周期
        mMapView.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the MapView store its own state in the bundle that onCreate passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // 同步地图生命周期
        mMapView.onDestroy()
        super.onDestroy()
    }

    companion object {

        private const val LONGITUDE = "longi"
        private const val LATITUDE = "lati"
        private const val SHOPNAME = "shopname"
        private const val ADDR = "addr"

        /**
         * Parameters come longitude first, then latitude; each goes under its own key, so the
         * order matters only to callers.
         */
        fun createIntent(context: Context, name: String, addr: String, longitude: Double, latitude: Double): Intent {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(SHOPNAME, name)
            intent.putExtra(ADDR, addr)
            intent.putExtra(LONGITUDE, longitude)
            intent.putExtra(LATITUDE, latitude)
            return intent
        }
    }
}
