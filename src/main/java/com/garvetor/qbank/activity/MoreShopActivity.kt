/*
 * Shows the shops of one brand in a list, fetched once when the screen opens. createIntent packs
 * the brand id and an optional act type into the Intent, and onCreate reads them back under the
 * same keys. initView builds the list and its adapter. queryData then sends both values, plus any
 * cached location, to ApiService, and showData hands the returned shops to the adapter. Both a
 * failed call and an unsuccessful response show a message and close the screen.
 */
package com.garvetor.qbank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import io.reactivex.disposables.Disposable
import com.garvetor.qbank.R
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.adapter.MoreShopAdapter
import com.garvetor.qbank.dialog.ActionCallback
import com.garvetor.qbank.engine.cache.OtherCache
import com.garvetor.qbank.model.domain.MoreShopList
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.QueryMoreShopRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.view.LoadMoreRecyclerView

class MoreShopActivity : BaseActivity() {

    private lateinit var mRecyclerView: LoadMoreRecyclerView
    private lateinit var mAdapter: MoreShopAdapter

    /**
     * Required, because onCreate force-unwraps the extra, so an Intent built without it throws
     * there.
     */
    private lateinit var mBrandId: String
    /**
     * May be null. The same value goes to the adapter and into the request.
     */
    private var mActType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        asBaseActivity().initStatusBar()
        setContentView(R.layout.activity_more_shop)

        initBackButton()
        setTitleText("选择门店")

        // Throws if the brand id extra is absent. Launching through createIntent always sets it.
        mBrandId = intent.getStringExtra(BRANDID)!!
        mActType = intent.getStringExtra(ACTTYPE)

        initView()
        queryData()
    }

    private fun initView() {
        mRecyclerView = findViewById<LoadMoreRecyclerView>(R.id.recycler_view)!!

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager

        // The adapter must exist before queryData runs, because showData writes into it.
        mAdapter = MoreShopAdapter(this, mActType)
        mRecyclerView.adapter = mAdapter
    }

    private fun queryData() {
        val request = QueryMoreShopRequest()
        request.brandId = mBrandId
        request.actType = mActType
        // Location is optional. When no location is cached, the request carries no city or
        // coordinates.
        val location = OtherCache.getLocationInfo()
        if (location != null) {
            request.cityName = location.city
            request.lati = location.latitude
            request.longi = location.longitude
        }

        ApiService.queryMoreShops(request)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<MoreShopList>(this) {

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // The callback disposes the subscription if it is still live, so running
                        // it stops the result from reaching this observer.
                        showLoading(object : ActionCallback {
                            override fun execute() {
                                if (!d.isDisposed) {
                                    d.dispose()
                                }
                            }
                        })
                    }

                    override fun onStart() {
                        // The loading dialog opened in onSubscribe is closed here.
                        dismissLoading()
                    }

                    override fun onSuccess(response: BaseResponse<MoreShopList>) {
                        if (response.isSuccess) {
                            showData(response.data)
                        } else {
                            showToast(response.msg)
                            // An unsuccessful response also closes the screen, just as a network
                            // failure does.
                            finish()
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                        finish()
                    }
                })
    }

    /**
     * Appends the shops. The empty view is switched on only when the adapter still holds zero
     * items after adding, for example when an empty shopList arrives on a fresh adapter.
     */
    fun showData(list: MoreShopList) {
        mAdapter.addAll(list.shopList)

        if (mAdapter.dataCount == 0) {
            mAdapter.setEmptyEnabled(true)
        }
    }

    companion object {

        /**
         * Both keys are shared by createIntent and onCreate, so changing one side alone loses the
         * extra.
         */
        private const val BRANDID = "brandid"
        private const val ACTTYPE = "acttype"

        fun createIntent(context: Context, brandid: String,
                      acttype: String?): Intent {
            val intent = Intent(context, MoreShopActivity::class.java)
            intent.putExtra(BRANDID, brandid)
            intent.putExtra(ACTTYPE, acttype)
            return intent
        }
    }

}
