package com.garvetor.qbank.viewdelegate

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.engine.tools.BankcardTool
import com.garvetor.qbank.model.domain.Bankcard
import com.garvetor.qbank.model.domain.RepayTicketList
import com.garvetor.qbank.third.mvp.view.AppDelegate

/**
 * The repayment screen: the credit card, the amount, the voucher entry, next and the help link.
 */
class CreditcardRepayActivityDelegate : AppDelegate() {

    override fun getRootLayoutId(): Int {
        return R.layout.activity_creditcard_repay
    }

    fun setCreditcard(bankcard: Bankcard) {
        get<View>(R.id.layout_card_in).setBackgroundResource(BankcardTool.getBgFromBankcode(bankcard.bankCode))
        get<ImageView>(R.id.iv_bankicon).setImageResource(BankcardTool.getIconFromBankcode(bankcard.bankCode))
        get<TextView>(R.id.tv_bankname).text = bankcard.bankName
        get<TextView>(R.id.tv_card_no).text = "尾号" + bankcard.cardNo.takeLast(4)
    }

    /** Next takes one tap at a time: it is locked for a second against repeated taps. */
    fun lockSubmit() {
        val next = get<View>(R.id.btn_next)
        next.isEnabled = false
        next.postDelayed({ next.isEnabled = true }, 1000)
    }

    /** The amount typed, 0 when it is empty or no number. */
    fun getRepayAmount(): Double {
        return get<EditText>(R.id.et_amount).text.toString().trim().toDoubleOrNull() ?: 0.0
    }

    fun showTicketEntry(hasTicket: Boolean, listener: View.OnClickListener) {
        get<View>(R.id.layout_ticket).visibility = View.VISIBLE
        get<TextView>(R.id.tv_ticket).setText(if (hasTicket) R.string.repay_ticket_choose else R.string.repay_ticket_none)
        get<View>(R.id.layout_ticket).setOnClickListener(if (hasTicket) listener else null)
    }

    fun setRepayTicket(ticket: RepayTicketList.RepayTicket) {
        get<TextView>(R.id.tv_ticket).text = activity.getString(R.string.repay_ticket_used, ticket.amtCashgift)
    }
}
