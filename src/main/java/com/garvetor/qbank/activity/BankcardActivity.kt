/*
 * Holds the user's bank card list and broadcasts every change as a BankcardUpdateEvent on the
 * event bus. On create it posts any cached list at once, then refreshes it from the network. It
 * shows a blocking loading dialog only when nothing was cached, and on error it then finishes.
 * Cards added elsewhere arrive as BankcardAddEvent and are put at the front of the list before it
 * is rebroadcast.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import com.garvetor.qbank.dialog.ActionCallback
import com.garvetor.qbank.engine.cache.UserRelatedCache
import com.garvetor.qbank.model.domain.BankcardList
import com.garvetor.qbank.model.event.BankcardAddEvent
import com.garvetor.qbank.model.event.BankcardUpdateEvent
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.model.request.TokenOnlyRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.third.mvp.presenter.PresenterActivity
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.viewdelegate.BankcardActivityDelegate
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

class BankcardActivity : PresenterActivity<BankcardActivityDelegate>() {

	private var mData: BankcardList? = null

	override fun getDelegateClass(): Class<BankcardActivityDelegate> = BankcardActivityDelegate::class.java

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered here and unregistered in onDestroy, so add events are received only while the
		// activity exists.
		EventBusHelper.register(this)

		val data = UserRelatedCache.getBankcardList()
		if (data != null) {
			repostData(data)
		}

		// With no cached list there is nothing to show, so the request runs with a loading dialog
		// and failures close the screen.
		queryData(data == null)

	}

	override fun onDestroy() {
		EventBusHelper.unregister(this)
		super.onDestroy()
	}

	@Subscribe
	fun onBankcardAddEvent(event: BankcardAddEvent) {
		if (mData == null) {
			mData = BankcardList()
		}
		if (mData!!.bindBankList == null) {
			mData!!.bindBankList = ArrayList()
		}
		// Inserting at index 0 puts the newest card first.
		mData!!.bindBankList.add(0, event.bankcard)
		repostData(mData!!)
	}

	fun getData() = mData

	/**
	 * Single path for changing mData: it replaces the list and notifies subscribers.
	 */
	fun repostData(bankcardList: BankcardList) {
		mData = bankcardList
		EventBusHelper.post(BankcardUpdateEvent(mData))
	}

	private fun queryData(showLoading: Boolean) {
		ApiService.getBankcardList(TokenOnlyRequest())
				.compose(ResponseTransformer<BaseResponse<BankcardList>>())
				.subscribe(object : ResponseObserver<BankcardList>(this) {
					override fun onSuccess(response: BaseResponse<BankcardList>) {
						if (response.isSuccess()) {
							val data = response.data
							// Rebroadcasts only when updateBankcardList returns true.
							if (UserRelatedCache.updateBankcardList(data)) {
								repostData(data)
							}
						} else {
							showToast(response.msg)
							if (showLoading) {
								finish()
							}
						}
					}

					override fun onFailure(e: Throwable?) {
						showErrorToast(NetUtils.getNetworkErrorHint(e))
						if (showLoading) {
							finish()
						}
					}

					override fun onStart() {
						dismissLoading()
					}

					override fun onSubscribe(d: Disposable) {
						super.onSubscribe(d)
						if (showLoading) {
							// Cancelling the dialog disposes the request and finishes the
							// activity, unless it is already finishing.
							showLoading(object : ActionCallback {
								override fun execute() {
									if (!d.isDisposed()) {
										d.dispose()
									}
									if (!asActivity().isFinishing()) {
										asActivity().finish()
									}
								}
							})
						}
					}
				})
	}

}
