/*
 * Runs the card-center screen: a delegate owns the views, and this fragment wires the delegate's
 * clicks and filter queries to navigation and the network. On view creation it installs the
 * delegate's query listener, may seed one filter and a back button from the arguments, and loads
 * page one. Every query, whether from that first load or from the delegate, goes through
 * queryData, which turns the filter map into a request and hands the answer to the delegate or to
 * a toast. Status bar style and screen tracking are refreshed whenever the fragment becomes
 * visible.
 */
package com.garvetor.qbank.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.garvetor.qbank.R
import com.garvetor.qbank.activity.ApplyBankActivity
import com.garvetor.qbank.activity.PrivilegeActivity
import com.garvetor.qbank.activity.WebActivity
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.CreditcardList
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.QueryCreditcardRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.router.RouteTarget
import com.garvetor.qbank.router.Router
import com.garvetor.qbank.third.mvp.presenter.PresenterFragment
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.viewdelegate.CardCenterFragmentDelegate

import java.util.ArrayList
import java.util.HashMap

class CardCenterFragment : PresenterFragment<CardCenterFragmentDelegate>() {

    override fun getDelegateClass(): Class<CardCenterFragmentDelegate> {
        return CardCenterFragmentDelegate::class.java
    }

    /**
     * One listener serves the three tiles and branches on the clicked view's id. Each branch logs
     * an analytics event with a label for that tile before navigating.
     */
    override fun bindEvenListener() {
        viewDelegate.setOnClickListener(
                View.OnClickListener {
                    when (it.id) {
                        R.id.layout_apply_progress -> {
                            Analytics.traceEventWithValue(activity, "cardcenter", "cardcenter_clk_topfunc", "办卡进度")
                            ActivityNavigator.start(activity!!, ApplyBankActivity::class.java)
                        }
                        R.id.layout_credit_investigation -> {
                            Analytics.traceEventWithValue(activity, "cardcenter", "cardcenter_clk_topfunc", "信用评估")
                            // The credit tile wraps its web page in a RouteTarget with
                            // LoginMode.LOGIN and opens it through Router.start instead of
                            // starting the activity directly.
                            Router.create(object : RouteTarget {
                                override fun start(context: Context) {
                                    startActivity(WebActivity.createIntent(activity, "https://me.creditapp.example/galaxy-webapp/src/html/wx/credit_query.html", null))
                                }
                            }).setLoginMode(Router.LoginMode.LOGIN).start(activity)
                        }
                        R.id.layout_share -> {
                            Analytics.traceEventWithValue(activity, "cardcenter", "cardcenter_clk_topfunc", "权益中心")
                            startActivity(Intent(activity, PrivilegeActivity::class.java))
                        }
                    }


                },
                R.id.layout_apply_progress,
                R.id.layout_credit_investigation,
                R.id.layout_share)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewDelegate.setQueryListener(
                object : CardCenterFragmentDelegate.QueryDataListener {
                    override fun query(selections: Map<String, String>, page: Int) {
                        queryData(selections, page)
                    }
                }
        )

        // Holds at most the one filter given by the type and code arguments. If either is missing,
        // the map stays empty and the first query runs unfiltered.
        val map = HashMap<String, String>(1)
        // Comparing against Boolean.TRUE also covers null arguments, as from the no-argument
        // newInstance, which leave the back button hidden.
        if (java.lang.Boolean.TRUE == arguments?.getBoolean(SHOWBACK)) viewDelegate.showBack()
        val type = arguments?.getString(TYPE)
        val code = arguments?.getString(CODE)
        if (type != null && code != null) {
            map[type] = code
            viewDelegate.setConfigView(type, code)
        }

        queryData(map, 1)
    }

    /**
     * onResume alone misses show and hide transactions, so onHiddenChanged repeats the same work.
     * Both skip it while the fragment is hidden.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            setLightStatusBar(false)

            Analytics.trackScreen(context, "办卡中心", "com.garvetor.qbank.fragment.CardCenterFragment")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            setLightStatusBar(false)

            Analytics.trackScreen(context, "办卡中心", "com.garvetor.qbank.fragment.CardCenterFragment")
        }
    }

    /**
     * Pages are fixed at 20 rows. Each selection entry becomes one Param, so {bank=01} at page 2
     * sends one Param(bank, 01) with page 2. A null or empty map leaves paramsArr unset.
     */
    private fun queryData(selections: Map<String, String>?, pageNum: Int) {
        val request = QueryCreditcardRequest()
        request.page = pageNum
        request.pageSize = 20

        if (selections != null && !selections.isEmpty()) {
            val params = ArrayList<QueryCreditcardRequest.Param>(selections.size)
            val iterator = selections.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val tag = next.key
                val sub_tag = next.value
                params.add(QueryCreditcardRequest.Param(tag, sub_tag))
            }
            request.paramsArr = params
        }

        // Every query marks the list as loading, but only a first-page load shows the refresh
        // indicator. onStart clears both when the answer or the error arrives.
        viewDelegate.setRefresh(true)

        ApiService.queryCreditcards(request)
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<CreditcardList>(this) {
                    override fun onStart() {
                        viewDelegate.setRefresh(false)
                    }

                    // A delivered response can still report failure through isSuccess; in that
                    // case its msg is shown as a toast instead of data.
                    override fun onSuccess(response: BaseResponse<CreditcardList>) {
                        if (response.isSuccess)
                            viewDelegate.showData(response.data)
                        else
                            showToast(response.msg)
                    }

                    // Errors from the call are mapped to a hint by NetUtils and shown as an error
                    // toast.
                    override fun onFailure(e: Throwable) {
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                    }
                })
    }

    companion object {
        private const val TYPE = "type"
        private const val CODE = "code"
        private const val SHOWBACK = "showback"

        fun newInstance(): CardCenterFragment {
            return CardCenterFragment()
        }

        /**
         * Type and code are stored even when null, and onViewCreated applies a filter only when
         * both are present.
         */
        fun newInstance(type: String?, code: String?, showback: Boolean): CardCenterFragment {
            val fragment = CardCenterFragment()
            val args = Bundle()
            args.putString(TYPE, type)
            args.putString(CODE, code)
            args.putBoolean(SHOWBACK, showback)
            fragment.arguments = args
            return fragment
        }
    }


}
