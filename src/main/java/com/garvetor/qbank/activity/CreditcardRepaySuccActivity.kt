/*
 * Result page after a credit card repayment, filled from the extras named in the companion object.
 * The card line is filled only when a Bankcard extra is present. The home button routes to the
 * home screen and then closes this page.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.model.domain.Bankcard
import com.garvetor.qbank.router.powerful.RouteDispatcher

/**
 * The repayment's success page: the amount and the credit card repaid, and the way back home.
 */
class CreditcardRepaySuccActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setContentView(R.layout.activity_creditcard_repay_succ)
        initBackButton()
        setTitleText("还款结果")
        findViewById<TextView>(R.id.tv_amount)!!.text = intent.getStringExtra(MONEY) + "元"
        val card = intent.getParcelableExtra<Bankcard>(BANKCARD)
        // Without the card extra, the card text keeps whatever the layout shows. With it, only the
        // last four digits appear, e.g. a number ending in 1234 shows 1234.
        if (card != null) {
            findViewById<TextView>(R.id.tv_card)!!.text =
                getString(R.string.repay_succ_card, card.bankName, card.cardNo.takeLast(4))
        }
        findViewById<View>(R.id.btn_home)!!.setOnClickListener {
            // Home is dispatched first and this page then finishes, so the result page does not
            // stay on the back stack.
            RouteDispatcher.dispatch(this, "native://home")
            finish()
        }
    }

    companion object {
        const val MONEY = "money"
        const val BANKCARD = "bankcard"
    }
}
