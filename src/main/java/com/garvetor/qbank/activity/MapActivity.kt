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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.asBaseActivity().initStatusBar()
        setContentView(R.layout.activity_map)

        mShopName = intent.getStringExtra(SHOPNAME)
        mAddr = intent.getStringExtra(ADDR)
        mLatitude = intent.getDoubleExtra(LATITUDE, 0.0)
        mLongitude = intent.getDoubleExtra(LONGITUDE, 0.0)

        initBackButton()
        setTitleText(mShopName)

        val navigationView = findViewById<View>(R.id.tv_title_right) as TextView
        navigationView.setOnClickListener {
            NavigationDialog(this@MapActivity, mShopName, mAddr, mLatitude, mLongitude).show()
        }
        navigationView.text = "导航"
        navigationView.visibility = View.VISIBLE

        //获取地图控件引用
        mMapView = findViewById<View>(R.id.map) as MapView
        // 传入保存的状态
        mMapView.a(savedInstanceState)

        //初始化地图控制器对象
        if (mMap == null)
            mMap = mMapView.map

        //获取UI配置对象并设置控件
        mMap?.k()?.d(false)
        mMap?.k()?.a(true)

        // 设置定位蓝点的Style
        val style = MyLocationStyle()
        style.c(6)
        mMap?.setMyLocationStyle(style)

        //经纬度
        val latLng = LatLng(mLatitude, mLongitude)

        //地图中心点
        val update = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 0f))

        //定位标记
        val markerOption = MarkerOptions().position(latLng).a(mShopName).b(mAddr)
        mMap?.addMarker(markerOption)

        mMap?.a(update, null)
    }

    override fun onResume() {
        super.onResume()
        // 同步地图生命周期
        mMapView.a()
    }

    override fun onPause() {
        // 同步地图生命周期
        mMapView.b()
        super.onPause()
    }

    override fun onDestroy() {
        // 同步地图生命周期
        mMapView.c()
        super.onDestroy()
    }

    companion object {

        private const val LONGITUDE = "longi"
        private const val LATITUDE = "lati"
        private lateinit var mShopName: String
        private lateinit var mAddr: String
        private var mLatitude: Double = 0.0
        private var mLongitude: Double = 0.0
        private const val SHOPNAME = "shopname"
        private const val ADDR = "addr"

        fun getIntent(context: Context, name: String, addr: String, longitude: Double, latitude: Double): Intent {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(SHOPNAME, name)
            intent.putExtra(ADDR, addr)
            intent.putExtra(LONGITUDE, longitude)
            intent.putExtra(LATITUDE, latitude)
            return intent
        }
    }
}
