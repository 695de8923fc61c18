/*
 * Shows a paged list of shops for a chosen category near the user's location, driven by a view
 * delegate that reports category and page through a query listener. On view creation it restores
 * the cached location and cached select configs, and registers with the event bus until
 * onDestroyView. An UpdateLocationEvent replaces the location, updates the location text and
 * re-runs the first category; mLocationUpdated makes onResume re-run it once more. The city picker
 * list is read from a raw resource once, on an IO thread, then kept in mCities for later opens.
 */
package com.garvetor.qbank.fragment

import android.os.Bundle
import android.view.View
import com.garvetor.qbank.R
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.Logger
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.activity.CitiesSortActivity
import com.garvetor.qbank.activity.PrivilegeSearchActivity
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.engine.cache.OtherCache
import com.garvetor.qbank.engine.cache.ResponseCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.LocationInfo
import com.garvetor.qbank.model.domain.PrivilegeShopList
import com.garvetor.qbank.model.event.UpdateLocationEvent
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.BaseObserver
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.QueryPrivilegeShopListRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.third.mvp.presenter.PresenterFragment
import com.garvetor.qbank.viewdelegate.PrivilegeActivityDelegate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import java.io.ByteArrayOutputStream

class PrivilegeFragment : PresenterFragment<PrivilegeActivityDelegate>() {
    override fun getDelegateClass(): Class<PrivilegeActivityDelegate> {
        return PrivilegeActivityDelegate::class.java
    }

    /**
     * Supplies the city and coordinates for every query; while null, queries are sent without any
     * location fields.
     */
    private var mLocationInfo: LocationInfo? = null

    /**
     * Set only by onUpdateLocationEvent and cleared by onResume, so one location change causes one
     * extra reload on the next resume.
     */
    private var mLocationUpdated = false

    /**
     * Null until the raw city list is first read; after that, the picker opens from this list
     * without reading the resource again.
     */
    private var mCities: ArrayList<String>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBusHelper.register(this)

        // 直接用上次缓存的定位
        mLocationInfo = OtherCache.getLocationInfo()

        // The delegate calls back with a category and page number, and each call becomes one
        // network request in queryData.
        viewDelegate.setQueryListener(object:PrivilegeActivityDelegate.QueryDataListener{
            override fun query(type: String, page: Int) {
                queryData(type, page)
            }
        })

        ResponseCache.getPrivilegeSelectConfigs()?.let {
            // A cached config the delegate cannot apply is cleared, so the next view creation does
            // not fail on the same data.
            try {
                viewDelegate.setSelectConfigs(it)
            } catch (e: Exception) {
                Logger.error(e.toString())
                ResponseCache.clearPrivilegeSelectConfigs() // 如果出异常就清除掉
            }
        }

        mLocationInfo?.let {
            viewDelegate.setLocationText(it.city)
        }
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)

        super.onDestroyView()
    }

    override fun bindEvenListener() {
        viewDelegate.setOnClickListener(View.OnClickListener {

            when(it.id){
                R.id.tv_location -> {
                    Analytics.traceEvent(activity, "privilege", "privilege_clk_location")
                    enterCitySelectPage()
                }
                R.id.tv_search -> {
                    Analytics.traceEvent(activity, "privilege", "privilege_clk_search")
                    ActivityNavigator.start(activity!!, PrivilegeSearchActivity::class.java)
                }
                else -> {}
            }
        },R.id.tv_search,R.id.tv_location)
    }

    override fun onResume() {
        super.onResume()

        // onResume also runs while the fragment is hidden, so the screen is tracked only when
        // visible; onHiddenChanged tracks it when it becomes visible without a resume.
        if (!isHidden) {
            Analytics.trackScreen(context, "权益中心", "com.garvetor.qbank.fragment.PrivilegeFragment")
        }

        viewDelegate.setMarqueeStart(true)

        if (mLocationUpdated) {
            // Cleared before the reload so a later resume without a new event does not reload
            // again.
            mLocationUpdated = false
           viewDelegate.clickFirstTypeView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            Analytics.trackScreen(context, "权益中心", "com.garvetor.qbank.fragment.PrivilegeFragment")
        }
    }

    override fun onPause() {
        viewDelegate.setMarqueeStart(false)

        super.onPause()
    }

    @Subscribe
    fun onUpdateLocationEvent(event: UpdateLocationEvent) {
        // The non-null assertion below throws if the event carries no location info.
        mLocationInfo = event.info
        mLocationUpdated = true
        viewDelegate.setLocationText(mLocationInfo!!.city)
        viewDelegate.clickFirstTypeView()
    }

    /**
     * 查询优惠计划数据列表
     *
     * @param actType  活动分类
     * @param page     页码
     */
    private fun queryData(actType: String, page: Int) {
        val qry = QueryPrivilegeShopListRequest()
        qry.actType = actType
        if (mLocationInfo != null) {
            qry.city = mLocationInfo!!.city
            qry.lati = mLocationInfo!!.latitude
            qry.longi = mLocationInfo!!.longitude
        }
        qry.page = page
        // The page size is fixed at 20 for every category and page.
        qry.pageSize = 20
        viewDelegate.setRefresh(true)
        ApiService.queryPrivilegeShops(qry)
            .compose(ResponseTransformer())
            .subscribe(object : ResponseObserver<PrivilegeShopList>(this) {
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

                override fun onStart() {
                    viewDelegate.setRefresh(false)
                }
            })
    }

    private fun enterCitySelectPage() {
        // When the list is already loaded, the picker opens at once without starting another read.
        if (mCities != null) {
            startActivity(CitiesSortActivity.newIntent(activity, "选择城市", mCities!!))
        } else {
            getCities()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArrayList<String>>(activity) {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ArrayList<String>) {
                        mCities = t
                        startActivity(CitiesSortActivity.newIntent(activity, "选择城市", mCities!!))
                    }
                })
        }
    }

    // 从 raw 资源读取以逗号分隔的城市列表
    private fun getCities(): Observable<ArrayList<String>> {
        return Observable.create<ArrayList<String>> {
            val out = ByteArrayOutputStream()
            // use closes the resource stream even if a read throws, and the loop copies the whole
            // file into memory before decoding.
            activity!!.resources.openRawResource(R.raw.cities).use { stream ->
                val bs = ByteArray(4096)
                var read = stream.read(bs)
                while (read != -1) {
                    // bytes are decoded once at the end, so a character split across reads stays whole
                    out.write(bs, 0, read)
                    read = stream.read(bs)
                }
            }
            // The text is split on commas with no trimming, so "A, B" yields "A" and " B", and a
            // trailing comma adds an empty entry.
            it.onNext(ArrayList(out.toString("UTF-8").split(",")))
            it.onComplete()
        }
    }

    companion object {
        /**
         * Takes no arguments, because the fragment reads all of its starting state from the caches
         * in onViewCreated.
         */
        fun newInstance(): PrivilegeFragment {
            return PrivilegeFragment()
        }
    }
}
