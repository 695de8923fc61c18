/*
 * RecyclerView adapter with one item_bankcard row per card. The background, watermark and icon are
 * all looked up by the card's bank code. The list only grows through setData, which appends, so
 * callers clear first to replace it. Each change redraws the whole list.
 */
package com.garvetor.qbank.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.engine.tools.BankcardTool
import com.garvetor.qbank.model.domain.Bankcard

/**
 * The user's cards of one type ("2" 储蓄卡, "3" 信用卡): the bank's background, watermark, icon and
 * name, and the card's last four digits.
 */
class BankcardAdapter(private val mContext: Activity, private val mType: String) :
    RecyclerView.Adapter<BankcardAdapter.VH>() {

    /**
     * Adapter-owned list; setData copies the caller's elements into it.
     */
    private val mData = ArrayList<Bankcard>()

    fun clear() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun setData(list: List<Bankcard>) {
        // Appends, so calling it twice without clear shows each card twice.
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(mContext).inflate(R.layout.item_bankcard, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bankcard = mData[position]
        holder.cardIn.setBackgroundResource(BankcardTool.getBgFromBankcode(bankcard.bankCode))
        holder.bankBg.setImageResource(BankcardTool.getWatermarkFromBankcode(bankcard.bankCode))
        holder.bankIcon.setImageResource(BankcardTool.getIconFromBankcode(bankcard.bankCode))
        // Every mType other than "3", not only "2", gets the savings-card suffix.
        holder.bankName.text = bankcard.bankName + if ("3" == mType) " 信用卡" else " 储蓄卡"
        // All but the last four digits are masked. takeLast returns a shorter number whole, e.g.
        // "123" shows as "**** **** **** 123".
        holder.bankNo.text = "**** **** **** " + bankcard.cardNo.takeLast(4)
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each !! throws at holder creation if item_bankcard lacks that id.
         */
        val cardIn: View = view.findViewById(R.id.layout_card_in)!!
        val bankBg: ImageView = view.findViewById(R.id.iv_bank_bg)!!
        val bankIcon: ImageView = view.findViewById(R.id.iv_bankicon)!!
        val bankName: TextView = view.findViewById(R.id.tv_bankname)!!
        val bankNo: TextView = view.findViewById(R.id.tv_bankno)!!
    }
}
