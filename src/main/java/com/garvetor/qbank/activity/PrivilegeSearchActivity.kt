/*
 * Searches special-offer shops by keyword and keeps a saved history of recent keywords, capped at
 * ten. onCreate loads the history from UserRelatedCache, or creates an empty one. It then either
 * runs a search for the keyword extra at once or shows the history. The search button, the
 * keyboard search action and a tap on a history item all lead to searchShop. searchShop updates
 * and saves the history, clears the shown list and queries shops near the cached location. history
 * is set in onCreate before any other method reads it, which the later !! uses rely on.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import com.garvetor.qbank.R
import com.garvetor.qbank.dialog.ActionCallback
import com.garvetor.qbank.engine.cache.OtherCache
import com.garvetor.qbank.engine.cache.UserRelatedCache
import com.garvetor.qbank.model.domain.PrivilegeSearchHistory
import com.garvetor.qbank.model.domain.PrivilegeShopList
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.model.request.QueryPrivilegeShopListRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.third.mvp.presenter.PresenterActivity
import com.garvetor.qbank.viewdelegate.PrivilegeSearchActivityDelegate
import io.reactivex.disposables.Disposable

/**
 * 特约优惠商户搜索
 */
class PrivilegeSearchActivity : PresenterActivity<PrivilegeSearchActivityDelegate>() {
    /**
     * keyword simply returns keywordExtra; both are the name of the intent extra that carries a
     * starting keyword.
     */
    companion object KeywordHolder{
        val keywordExtra = "keyword"
         val keyword :String
             get() {
                 return keywordExtra
             }
    }
    /**
     * Null only until onCreate assigns it.
     */
    private var history: PrivilegeSearchHistory? = null

    override fun getDelegateClass(): Class<PrivilegeSearchActivityDelegate> {
        return PrivilegeSearchActivityDelegate::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history = UserRelatedCache.getPrivilegeSearchHistory()
        if (history == null) {
            history = PrivilegeSearchHistory()
            // A fresh history needs a real list, because searchShop and clearHistory change it in
            // place.
            history?.listHistory = java.util.ArrayList()
        }
        if (intent.hasExtra(KeywordHolder.keyword)) {
            val keyword = intent.getStringExtra(KeywordHolder.keyword)!!
            viewDelegate.setKeyword(keyword)
            searchShop(keyword)
        } else {
            showHistory()
        }
    }

    override fun bindEvenListener() {
        viewDelegate.setOnClickListener(View.OnClickListener {
            when(it.id) {
                R.id.iv_back -> finish()
                // Clearing the text fires afterTextChanged below, which hides this clear icon.
                R.id.iv_clear -> viewDelegate.get<EditText>(R.id.et_search).setText("")
                R.id.tv_clear -> clearHistory()
                R.id.tv_search -> {
                    // Blank input is ignored; searchShop also checks this itself.
                    if (TextUtils.isEmpty(viewDelegate.getKeyword()).not()) {
                        searchShop(viewDelegate.getKeyword()!!)
                    }
                }
            }
        }, R.id.iv_back, R.id.iv_clear, R.id.tv_search, R.id.tv_clear)
        viewDelegate.get<EditText>(R.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && TextUtils.isEmpty(viewDelegate.getKeyword()).not()) {
                searchShop(viewDelegate.getKeyword()!!)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        viewDelegate.get<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear icon is visible only while the box holds text.
                viewDelegate.get<ImageView>(R.id.iv_clear).setVisibility(if (s.length == 0) View.GONE else View.VISIBLE)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun searchShop(keyWord: String) {
        if (TextUtils.isEmpty(keyWord)) return
        viewDelegate.clearResults()
        viewDelegate.hideKeyboard()
        // The keyword is put at the front, and then one later copy of it is removed. For example,
        // [b, a, c] plus "a" gives [a, b, a, c]; the loop finds "a" at index 1 of the tail, that
        // is position 2, and the list becomes [a, b, c].
        history!!.listHistory.add(0, keyWord)
        val size = history!!.listHistory.size
        for (i in 1 until size) {
            if (history!!.listHistory[i] == keyWord) {
                history!!.listHistory.removeAt(i)
                break
            }
        }
        // A new keyword can push the list to 11 entries; the entry at the end is then dropped,
        // which leaves ten.
        if (history!!.listHistory.size > 10) {
            history!!.listHistory.remove(history!!.listHistory.last())
        }
        // Saved before the request is made, so the history keeps the keyword even if the search
        // fails.
        UserRelatedCache.updatePrivilegeSearchHistory(history!!)
        // Empties the shown results while the new query runs.
        viewDelegate.setShopList(null)
        val request = QueryPrivilegeShopListRequest()
        request.keyWord = keyWord
        // Location is optional; with no cached location, only the keyword is sent.
        val locationInfo = OtherCache.getLocationInfo()
        if (locationInfo != null) {
            request.city = locationInfo.city
            request.lati = locationInfo.latitude
            request.longi = locationInfo.longitude
        }
        ApiService.queryPrivilegeShops(request)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<PrivilegeShopList>(this) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // The dialog's cancel action does nothing, so unlike the detail screen the
                        // request is neither disposed nor is the activity closed.
                        showLoading(ActionCallback { })
                    }

                    override fun onStart() {
                        dismissLoading()
                    }

                    override fun onSuccess(response: BaseResponse<PrivilegeShopList>) {
                        if (response.isSuccess) {
                            viewDelegate.setShopList(response.data)
                        } else {
                            // An unsuccessful response only shows the message; the screen stays
                            // open for another search.
                            showToast(response.msg)
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                    }
                })
    }

    private fun clearHistory() {
        // Clears the list both in memory and in the cache, then redraws the now empty history.
        history!!.listHistory.clear()
        UserRelatedCache.updatePrivilegeSearchHistory(history!!)
        showHistory()
    }

    private fun showHistory() {
        // A tapped history item fills the search box and runs a search, which also moves that item
        // to the front of the history.
        viewDelegate.showHistory(history!!, object : PrivilegeSearchActivityDelegate.SearchListener {
            override fun search(keyword: String) {
                viewDelegate.setKeyword(keyword)
                searchShop(keyword)
            }
        })
    }
}
