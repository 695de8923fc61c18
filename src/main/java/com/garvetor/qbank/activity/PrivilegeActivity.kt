/*
 * Runs the privilege center page: a type list in the view delegate asks for pages of shops through
 * queryData, filtered by the current location, and the page also offers search and city selection.
 * The location comes from OtherCache at creation and is replaced by UpdateLocationEvent, which
 * reloads the first type at once and again on the next onResume. Filter configs are read from
 * ResponseCache. The city list is loaded once from a raw resource and kept in mCities for later
 * visits. The EventBus registration made in onCreate is paired with unregistering in onDestroy.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.view.View

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.garvetor.qbank.R
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.Logger
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.engine.cache.OtherCache
import com.garvetor.qbank.engine.cache.ResponseCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.LocationInfo
import com.garvetor.qbank.model.domain.PrivilegeShopList
import com.garvetor.qbank.model.event.UpdateLocationEvent
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.BaseObserver
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.QueryPrivilegeShopListRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.third.mvp.presenter.PresenterActivity
import com.garvetor.qbank.viewdelegate.PrivilegeActivityDelegate

import org.greenrobot.eventbus.Subscribe

import java.io.ByteArrayOutputStream
import java.util.ArrayList

class PrivilegeActivity: PresenterActivity<PrivilegeActivityDelegate>() {
    private var mLocationInfo: LocationInfo? = null
    /**
     * Set by onUpdateLocationEvent and cleared in onResume; while it is true, the next resume
     * clicks the first type view again.
     */
    private var mLocationUpdated = false
    /**
     * Null until the raw city list has been read once; after that, the city picker opens without
     * reading the file again.
     */
    private var mCities: ArrayList<String>? = null

    override fun getDelegateClass(): Class<PrivilegeActivityDelegate> {
        return PrivilegeActivityDelegate::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleText("权益中心")
        initBackButton()

        EventBusHelper.register(this)

        mLocationInfo = OtherCache.getLocationInfo()

        //设置查询回调
        viewDelegate.setQueryListener(object: PrivilegeActivityDelegate.QueryDataListener {
            override fun query(type: String, page: Int) {
                queryData(type, page)
            }
        })

        // 读取缓存的筛选配置
        var configs = ResponseCache.getPrivilegeSelectConfigs()
        if(configs != null) {
            try {
                // If the cached configs make setSelectConfigs throw, the cache is cleared, so the
                // same configs are not applied on the next creation.
                viewDelegate.setSelectConfigs(configs)
            } catch (e: Exception){
                Logger.debug(e.toString())
                ResponseCache.clearPrivilegeSelectConfigs()
            }
        }

        mLocationInfo?.run {
            viewDelegate.setLocationText(city)
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun bindEvenListener() {
        viewDelegate.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tv_location -> {
                    Analytics.traceEvent(asBaseActivity(), "privilege", "privilege_clk_location")
                    enterCitySelectPage()
                }
                R.id.tv_search -> {
                    Analytics.traceEvent(asBaseActivity(), "privilege", "privilege_clk_search")
                    //跳转权益搜索页
                    ActivityNavigator.start(this, PrivilegeSearchActivity::class.java)
                }
            }
        },
                R.id.tv_search,
                R.id.tv_location)
    }

    override fun onResume() {
        super.onResume()

        // The marquee runs only between onResume and onPause.
        viewDelegate.setMarqueeStart(true)

        if (mLocationUpdated) {// 加载数据
            mLocationUpdated = false
            // 第一个view手动触发点击事件
            viewDelegate.clickFirstTypeView()
        }
    }

    override fun onPause() {
        viewDelegate.setMarqueeStart(false)
        super.onPause()
    }

    /** 更新了定位 */
    @Subscribe
    fun onUpdateLocationEvent(event: UpdateLocationEvent) {
        mLocationInfo = event.info
        mLocationUpdated = true
        // The !! throws if the event carries null info.
        viewDelegate.setLocationText(mLocationInfo!!.city)
        // 第一个view手动触发点击事件
        viewDelegate.clickFirstTypeView()
    }

    private fun queryData(type: String, page: Int) {
        val req = QueryPrivilegeShopListRequest()
        req.actType = type
        // Without location info, city, lati and longi stay at the request's defaults.
        mLocationInfo?.run {
            req.city = city
            req.lati = latitude
            req.longi = longitude
        }
        req.page = page
        // Pages are requested 20 shops at a time, using the page number the delegate passes in.
        req.pageSize = 20

        // The refresh indicator is turned on before the call and turned off in onStart; a failure
        // response code or a network error is shown as a toast.
        viewDelegate.setRefresh(true)
        ApiService.queryPrivilegeShops(req)
            .compose(ResponseTransformer())
            .subscribe(object : ResponseObserver<PrivilegeShopList>(this) {
                override fun onStart() {
                    viewDelegate.setRefresh(false)
                }

                override fun onSuccess(response: BaseResponse<PrivilegeShopList>) {
                    if (response.isSuccess) {
                        viewDelegate.showData(response.data)
                    } else {
                        showToast(response.msg)
                    }
                }

                override fun onFailure(e: Throwable) {
                    showErrorToast(NetUtils.getNetworkErrorHint(e))
                }
            })
    }

    private fun enterCitySelectPage() {
        if (mCities != null) {
            startActivity(CitiesSortActivity.newIntent(asBaseActivity(), "选择城市", mCities!!))
        } else {
            // The raw file is read on the io scheduler and the picker is opened on the main
            // thread; the result is stored, so later taps skip the read.
            getCities().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArrayList<String>>(asBaseActivity()) {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(cities: ArrayList<String>) {
                        mCities = cities
                        startActivity(CitiesSortActivity.newIntent(asBaseActivity(), "选择城市", mCities!!))
                    }
                })
        }
    }

    // 从raw资源读取以逗号分隔的城市列表
    private fun getCities(): Observable<ArrayList<String>>{
        return Observable.create<ArrayList<String>> { emitter ->
            val context = asBaseActivity()
            // Reads the stream in 4096-byte chunks until read returns -1, collecting every byte
            // before decoding.
            val inputStream = context.resources.openRawResource(R.raw.cities)
            val content = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            var len = inputStream.read(buffer)
            while (len != -1) {
                content.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }
            inputStream.close()
            // The whole file is decoded as UTF-8 and split on commas with no trimming, so "A,B\n"
            // yields ["A", "B\n"].
            val array = ArrayList(String(content.toByteArray()).split(","))
            emitter.onNext(array)
            emitter.onComplete()
        }
    }
}
