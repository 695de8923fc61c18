/*
 * Shows a full-screen ad passed in the intent, with a per-second skip countdown, and reports how
 * it closed through the activity result. onCreate reads the Ad extra, wires the image and skip
 * clicks, loads the image and starts the countdown from the ad's displayTime. Click-through
 * finishes with result 300, while skip or countdown expiry finishes with 200.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.engine.cache.ResponseCache
import com.garvetor.qbank.engine.tools.AdCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.Ad
import com.garvetor.qbank.router.powerful.RouteDispatcher
import com.garvetor.qbank.util.ImageLoader
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AdActivity : BaseActivity() {

	private lateinit var mIvAd: ImageView
	private lateinit var mTvSkip: TextView
	private var mDisposable: Disposable? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_ad)

		val ad = intent.getParcelableExtra<Ad>(AD)
		mIvAd = findViewById<ImageView>(R.id.iv_ad)!!
		mTvSkip = findViewById<TextView>(R.id.tv_skip)!!

		mIvAd.setOnClickListener {
			// Taps are ignored when the ad is missing or has an empty linkUrl, so the screen stays
			// until skip or timeout.
			if (!TextUtils.isEmpty(ad?.linkUrl)) {
				Analytics.traceEvent(asActivity(), "ad", "ad_clk")
				RouteDispatcher.dispatch(asBaseActivity(), ad?.linkUrl)
				setResult(300)
				finish()
			}
		}
		mTvSkip.setOnClickListener {
			Analytics.traceEvent(asActivity(), "ad", "ad_skip")
			setResult(200)
			finish()
		}
		try {
			ad?.apply {
				// Prefers the locally cached copy of the image and falls back to loading iconUrl
				// directly if that load fails.
				if (AdCache.isCached(asBaseActivity(), iconUrl)) {
					ImageLoader.load(asBaseActivity(), AdCache.getCachedAdPath(asBaseActivity(), iconUrl), mIvAd,
							object : ImageLoader.ImageLoadListener {
								override fun onLoadFailed() {
									ImageLoader.load(asBaseActivity(), iconUrl, mIvAd)
								}
							})
				} else {
					ImageLoader.load(asBaseActivity(), iconUrl, mIvAd)
				}
				val sec = displayTime
				mTvSkip.text = String.format("%d 跳过", sec)
				startCountDown(sec)
			}
		} catch (e: Exception) {
			// Any exception while setting up the ad clears the cached ad in ResponseCache.
			ResponseCache.clearAD()
		}

	}

	private fun startCountDown(sec: Int) {
		// interval emits 0 at once and then every second, so with sec = 5 the label runs 5…0 and t
		// == 5 ends the ad after five seconds.
		Observable.interval(0, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
			override fun onComplete() {
			}

			override fun onSubscribe(d: Disposable) {
				// Kept so onNext can stop its own timer; the same handle is also passed to
				// addDisposable.
				mDisposable = d
				addDisposable(d)
			}

			override fun onNext(t: Long) {
				mTvSkip.text = String.format("%d 跳过", sec - t)
				if (t.toInt() == sec) {
					mDisposable?.apply {
						if (!isDisposed) {
							dispose()
							setResult(200)
							finish()
						}
					}
				}
			}

			override fun onError(e: Throwable) {
			}
		})
	}

	/**
	 * Empty, so goBack does nothing here; the screen closes only by skip, click-through or
	 * countdown.
	 */
	override fun goBack() {
	}

	companion object {
		const val AD = "AD"
	}
}
