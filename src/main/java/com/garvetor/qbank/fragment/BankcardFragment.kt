/*
 * Lists the bank cards of one card type, taken from the arguments that newInstance sets. Once the
 * view exists, it builds the adapter, subscribes to EventBus and loads any list the host
 * BankcardActivity already holds. Each later BankcardUpdateEvent reruns the same freshData filter.
 * The subscription lasts from onViewCreated to onDestroyView.
 */
package com.garvetor.qbank.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garvetor.qbank.R
import com.garvetor.qbank.activity.BankcardActivity
import com.garvetor.qbank.adapter.BankcardAdapter
import com.garvetor.qbank.model.domain.Bankcard
import com.garvetor.qbank.model.domain.BankcardList
import com.garvetor.qbank.model.event.BankcardUpdateEvent
import com.garvetor.qbank.util.EventBusHelper

import org.greenrobot.eventbus.Subscribe

class BankcardFragment : BaseFragment() {

    private lateinit var mType: String
    private lateinit var mAdapter: BankcardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without a type argument, so build it through
        // newInstance.
        mType = arguments!!.getString("type")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bankcard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView

        val ac = activity!!
        mAdapter = BankcardAdapter(ac, mType)

        recyclerView.layoutManager = LinearLayoutManager(ac, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mAdapter

        // Registered after mAdapter is assigned, so a delivered event never meets an uninitialized
        // adapter.
        EventBusHelper.register(this)

        // The cast fails under any other host activity. A null list leaves the rows empty until an
        // update event arrives.
        val list = (ac as BankcardActivity).getData()
        if (list != null) freshData(list)
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onBankcardUpdate(event: BankcardUpdateEvent) {
        val bankcardList = event.bankcardList
        freshData(bankcardList)
    }

    /**
     * Keeps only cards whose cardType equals mType: cards typed A, B, A with mType A give two
     * rows.
     */
    fun freshData(bankcardList: BankcardList) {
        val list = ArrayList<Bankcard>()
        for (bankcard in bankcardList.bindBankList) {
            if (mType == bankcard.cardType) {
                list.add(bankcard)
            }
        }
        mAdapter.clear()
        mAdapter.setData(list)
    }

    companion object {

        fun newInstance(type: String): BankcardFragment {
            val fragment = BankcardFragment()

            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args

            return fragment
        }
    }

}
