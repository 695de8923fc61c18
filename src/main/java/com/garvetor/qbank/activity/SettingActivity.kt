/*
 * Shows the settings screen with fixed version labels and checks the server for an upgrade when
 * the screen opens and whenever the version row is tapped. checkUpdate keeps two pieces of state:
 * mVersionDisposable marks a request in flight, set in onSubscribe and cleared on error or
 * completion, and mUpgradeInfo holds the data of a successful response. Once mUpgradeInfo is set,
 * later checks skip the network and open UpgradeActivity with it instead.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.model.domain.UpgradeInfo
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.net.callback.BaseObserver
import io.reactivex.disposables.Disposable

class SettingActivity : BaseActivity() {
    /**
     * Non-null only while a version request is running; it is also passed to addDisposable.
     */
    private var mVersionDisposable: Disposable? = null
    /**
     * Set only by a successful response and never cleared, so one success turns every later
     * checkUpdate into a jump to UpgradeActivity.
     */
    private var mUpgradeInfo: UpgradeInfo? = null

    private lateinit var mTvNewVersion: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setContentView(R.layout.activity_setting)

        initBackButton()
        setTitleText("设置")

        mTvNewVersion = findViewById<TextView>(R.id.tv_new_version)!!
        findViewById<TextView>(R.id.tv_version)!!.text = "v2.1.0"
        findViewById<TextView>(R.id.tv_version_code)!!.text = "build_18101901"

        findViewById<View>(R.id.layout_check_version)!!.setOnClickListener {
            checkUpdate()
        }

        // Runs one check on open; taps during this request hit the in-flight guard and do nothing.
        checkUpdate()
    }

    fun checkUpdate() {
        if (mUpgradeInfo != null) {
            startActivity(UpgradeActivity.createIntent(asActivity(), mUpgradeInfo))
            return
        }
        // a check is already running
        if (mVersionDisposable != null) {
            // The guard depends on onSubscribe setting the field and on onError or onComplete
            // clearing it.
            return
        }

        mTvNewVersion.text = "正在检查..."

        ApiService.getUpgradeInfo()
                .compose(ResponseTransformer())
                .subscribe(object : BaseObserver<BaseResponse<UpgradeInfo>>(asActivity()) {
                    override fun onSubscribe(d: Disposable) {
                        mVersionDisposable = d
                        addDisposable(d)
                    }

                    override fun onNext(upgradeInfoBaseResponse: BaseResponse<UpgradeInfo>) {
                        // A non-success response is read as no newer version; mUpgradeInfo stays
                        // null, so the next tap queries again.
                        if (upgradeInfoBaseResponse.isSuccess) {
                            mTvNewVersion.text = "有版本更新"
                            mUpgradeInfo = upgradeInfoBaseResponse.data
                        } else {
                            mTvNewVersion.text = "已是最新版本"
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Clearing the marker on both terminal paths lets the next tap start a new
                        // request.
                        mVersionDisposable = null
                    }

                    override fun onComplete() {
                        mVersionDisposable = null
                    }
                });
    }
}
