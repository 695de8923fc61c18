/*
 * Lets the user repay a credit card, passed in the launching intent, from one of their bound debit
 * cards. On create it shows the card and queries repay coupons. The next button checks the amount,
 * requires a debit card, then opens a dialog to pick the paying card. If the amount left after the
 * coupon is positive, a verification code is requested and entered in a second dialog; otherwise
 * the repayment is sent at once. finalConfirm sends the repayment, then posts a
 * CreditcardRepayEvent, opens the success screen and finishes; the coupon chosen through request
 * code 101 is held in mRepayTicket, which both steps read.
 */
package com.garvetor.qbank.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.garvetor.qbank.R
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.Logger
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.navigation.ActivityNavigator
import com.garvetor.qbank.dialog.ActionCallback
import com.garvetor.qbank.dialog.RepayNextDialog
import com.garvetor.qbank.dialog.CreditcardRepayVcodeDialog
import com.garvetor.qbank.engine.cache.UserRelatedCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.Bankcard
import com.garvetor.qbank.model.domain.CreditcardRepayVcodeReturn
import com.garvetor.qbank.model.domain.RepayTicketList
import com.garvetor.qbank.model.event.CreditcardRepayEvent
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.CreditcardRepayGetVCodeRequest
import com.garvetor.qbank.net.model.request.CreditcardRepayRequest
import com.garvetor.qbank.net.model.request.QueryRepayTicketRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.third.mvp.presenter.PresenterActivity
import com.garvetor.qbank.viewdelegate.CreditcardRepayActivityDelegate
import io.reactivex.disposables.Disposable

class CreditcardRepayActivity : PresenterActivity<CreditcardRepayActivityDelegate>() {
    /**
     * Set in onCreate from the intent; every later method reads it, so it must not be read before
     * that.
     */
    private lateinit var mCreditcard: Bankcard  //所要还款的信用卡
    /**
     * Stays null until a coupon comes back through onActivityResult; while null, no coupon amount
     * is subtracted or sent.
     */
    private var mRepayTicket: RepayTicketList.RepayTicket? = null  //还款优惠券
    private var mSelectBankcard: Bankcard? = null    //所选择的付款银行卡
    /**
     * Holds the channel token and order number from the first successful code request; these are
     * sent back on a resend and with the repayment.
     */
    private var mCreditcardRepayVcodeReturn: CreditcardRepayVcodeReturn? = null
    /**
     * Built as noAgree + "/" + amount, e.g. card "A1" paying 100.0 gives "A1/100.0"; a different
     * key means the stored code return no longer applies.
     */
    private var mVcodeOrder: String? = null  //验证码订单所属的付款卡和金额

    override fun getDelegateClass(): Class<CreditcardRepayActivityDelegate> {
        return CreditcardRepayActivityDelegate::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the launching intent has no Bankcard under the BANKCARD key.
        mCreditcard = intent.getParcelableExtra<Bankcard>(BANKCARD)!!
        initBackButton()
        setTitleText("信用卡还款")
        viewDelegate.setCreditcard(mCreditcard)

        // The result only decides whether the coupon entry is shown; the repay flow does not wait
        // for it.
        queryRepayTicket()  //查询还款优惠券
    }

    override fun bindEvenListener() {
        viewDelegate.setOnClickListener(
            object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    Logger.info("btn_next")
                    // One listener serves both ids passed below; the tracking call after the when
                    // runs for either id.
                    when (v.id) {

                        R.id.btn_next -> {  //点击下一步
                            viewDelegate.lockSubmit()
                            Analytics.traceEvent(this@CreditcardRepayActivity, "creditcardrepay", "creditcardrepay_clk_next")
                            confirmRepay()
                        }
                        R.id.tv_help_repay -> {
                            Analytics.traceEvent(this@CreditcardRepayActivity, "creditcardrepay", "creditcardrepay_clk_topfunc")
                            startActivity(WebActivity.createIntent(this@CreditcardRepayActivity, "https://me.lender.example/galaxy-webapp/src/html/wx/withdrawal.html", null))
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            },
            *intArrayOf(R.id.btn_next, R.id.tv_help_repay)
        )

    }

    //弹出确认还款dialog
    private fun confirmRepay() {
        val amount = viewDelegate.getRepayAmount()
        // The accepted range is above 0 and at most 5000, e.g. 5000 goes on while 5000.01 and 0
        // only show a toast.
        when {
            amount <= 0 -> showToast("请输入大于0的金额")
            amount > 5000 -> showToast("单笔还款金额不能大于5000")
            else -> {
                // The coupon amount is subtracted from the entered amount, e.g. 120 with a 20
                // coupon shows and charges 100.
                var cashgift = 0.00
                if (mRepayTicket != null) cashgift += mRepayTicket!!.amtCashgift
                val bankcardList =
                    UserRelatedCache.getBankcardList() //判断有没有储蓄卡
                // A card counts as a debit card when its cardType is "2"; a missing cache or list
                // counts as having none.
                val hasDebitCard = bankcardList?.bindBankList?.any {
                    it.cardType == "2"
                } ?: false
                if (!hasDebitCard) {  //没有储蓄卡，跳转绑卡页
                    // Opens the add-card screen with type "2" and stops here; the user must tap
                    // next again after binding.
                    ActivityNavigator.start(
                        currentActivity = this@CreditcardRepayActivity,
                        activityClass = BankcardAddActivity::class.java,
                        params = *arrayOf("type" to "2")
                    )
                } else {
                    val dialog = RepayNextDialog(
                        context = this@CreditcardRepayActivity,
                        repayAmt = amount - cashgift,
                        listener = object : RepayNextDialog.DialogListener {
                            override fun comfirm(bankcard: Bankcard) {
                                Analytics.traceEvent(this@CreditcardRepayActivity, "creditcardrepay", "creditcardrepay_clk_confirm")
                                this@CreditcardRepayActivity.mSelectBankcard =
                                    bankcard
                                // A coupon equal to or larger than the amount, e.g. 50 with a 50
                                // coupon, skips the code and repays with a null code.
                                if (amount - cashgift > 0) {
                                    this@CreditcardRepayActivity.sendVCode(
                                        amount - cashgift
                                    )
                                } else {
                                    this@CreditcardRepayActivity.finalConfirm(
                                        null
                                    )
                                }
                            }
                        }
                    )
                    dialog.show()
                }
            }
        }
    }

    private fun queryRepayTicket() {  //查询优惠券
        // Only the first page of 20 coupons is checked for a usable one.
        val request = QueryRepayTicketRequest().apply {
            page = 1
            pageSize = 20
        }
        ApiService.queryRepayTickets(request).compose(ResponseTransformer()).subscribe(
            object : ResponseObserver<RepayTicketList>(this) {
                override fun onSuccess(response: BaseResponse<RepayTicketList>) {
                    if (response.isSuccess()) {
                        // 是否有可用（status为1）的优惠券
                        val hasTicket = response.data.cashgiftList?.any {
                            it.status == 1
                        } ?: false
                        viewDelegate.showTicketEntry(hasTicket, object : View.OnClickListener {
                            @SensorsDataInstrumented
                            override fun onClick(v: View) {
                                viewDelegate.lockSubmit()
                                Analytics.traceEvent(this@CreditcardRepayActivity, "creditcardrepay", "creditcardrepay_clk_ticket")
                                val intent =
                                    Intent(this@CreditcardRepayActivity, RepayTicketActivity::class.java)
                                intent.putExtra("canselect", true)
                                // Request code 101 is the one onActivityResult checks to take the
                                // chosen coupon.
                                this@CreditcardRepayActivity.startActivityForResult(intent, 101)
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                            }

                        })
                    } else {
                        showToast(response.msg)
                    }
                }

                override fun onFailure(e: Throwable) {
                    showErrorToast(NetUtils.getNetworkErrorHint(e))
                }
            }
        )
    }

    /**
     * Requests a repayment verification code for amt from the selected card and, on success, opens
     * the code dialog; mSelectBankcard must be set first.
     */
    private fun sendVCode(amt: Double) {
        val userInfo = UApplication.getInstance().getUserInfo()
        // a code for another card or amount belongs to a new order
        val order = mSelectBankcard!!.noAgree + "/" + amt
        // A new card or amount drops the stored code return, so the request below goes out as a
        // first send; the same key keeps it and makes this a resend.
        if (order != mVcodeOrder) mCreditcardRepayVcodeReturn = null
        mVcodeOrder = order

        val request = CreditcardRepayGetVCodeRequest().apply {
            this.noAgree = mSelectBankcard!!.noAgree
            // The amount is sent with two decimals, e.g. 99.5 becomes "99.50".
            this.moneyOrder = String.format("%.2f", amt)

            // sendType "1" starts a new order; "2" resends for the stored order and must carry its
            // token and order number.
            if (mCreditcardRepayVcodeReturn == null) {
                sendType = "1"
            } else {
                sendType = "2"
                this.tokenChnl = mCreditcardRepayVcodeReturn!!.tokenChnl
                this.noOrder = mCreditcardRepayVcodeReturn!!.noOrder
            }

        }
        ApiService.sendRepayVcode(request).compose(ResponseTransformer()).subscribe(
            object : ResponseObserver<CreditcardRepayVcodeReturn>(this) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The callback given to the loading view disposes this subscription if it is
                    // still live, so the request can be dropped from there.
                    showLoading(object : ActionCallback {
                        override fun execute() {
                            if (!d.isDisposed) {
                                d.dispose()
                            }
                        }

                    })
                }

                override fun onStart() {
                    dismissLoading()
                }

                override fun onSuccess(response: BaseResponse<CreditcardRepayVcodeReturn>) {
                    if (response.isSuccess()) {
                        // Only the first response is kept, so resends reuse the token and order
                        // number of the first send.
                        if (mCreditcardRepayVcodeReturn == null) this@CreditcardRepayActivity.mCreditcardRepayVcodeReturn =
                            response.data
                        val vcodeDialog = CreditcardRepayVcodeDialog(
                            this@CreditcardRepayActivity,
                            userInfo.userLogin,
                            object : CreditcardRepayVcodeDialog.DialogListener {
                                override fun comfirm(vcode: String) {
                                    // The code is checked for length inside finalConfirm, not in
                                    // the dialog listener here.
                                    this@CreditcardRepayActivity.finalConfirm(vcode)
                                }
                            }
                        )
                        vcodeDialog.show()
                    } else {
                        showToast(response.msg)
                    }
                }

                override fun onFailure(e: Throwable) {
                    showErrorToast(NetUtils.getNetworkErrorHint(e))
                }

            }
        )

    }

    private fun finalConfirm(vcode: String?) {
        // A null code is allowed for the no-code path from confirmRepay; any given code must be
        // exactly 6 characters.
        if (vcode != null && vcode.length != 6) {
            showToast("请输入正确的验证码")
            return
        }
        // Guards the !! reads of the paying card below.
        if (mSelectBankcard == null) {
            showToast("数据异常")
            return
        }
        val userInfo = UApplication.getInstance().getUserInfo()
        val request = CreditcardRepayRequest().apply {
            // Without user info the login and name fields stay unset; colName takes the same
            // userName.
            if (userInfo != null) {
                userLogin = userInfo.userLogin
                userName = userInfo.userName
                colName = userInfo.userName
            }

            this.verifyCode = vcode
            // money is the full entered amount read again from the view, not the amount minus the
            // coupon; the coupon goes in its own fields.
            this.money = String.format("%.2f", viewDelegate.getRepayAmount())

            if (mRepayTicket != null) {
                oidCashgift = mRepayTicket!!.oidCashgift
                amtCashgift = mRepayTicket!!.amtCashgift.toString()
            }

            noAgree = mSelectBankcard!!.noAgree
            cardNo = mSelectBankcard!!.cardNo
            bankCode = mSelectBankcard!!.bankCode
            bankName = mSelectBankcard!!.bankName
            cardType = mSelectBankcard!!.cardType
            acctName = mSelectBankcard!!.acctName
            bindMob = mSelectBankcard!!.bindMobile
            // The col fields describe the credit card being repaid, the fields above the card
            // paying.
            colCardNo = mCreditcard.cardNo
            colBankCode = mCreditcard.bankCode
            colBankName = mCreditcard.bankName

            // Token and order number go only with a code, so the coupon-only path sends neither.
            if (vcode != null && mCreditcardRepayVcodeReturn != null) {
                tokenChnl = mCreditcardRepayVcodeReturn!!.tokenChnl
                noOrder = mCreditcardRepayVcodeReturn!!.noOrder
            }
        }
        ApiService.repayCreditcard(request).compose(ResponseTransformer()).subscribe(
            object : ResponseObserver<Any>(this) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    showLoading()
                }

                override fun onStart() {
                    dismissLoading()
                }

                override fun onSuccess(response: BaseResponse<Any>) {
                    // The event is traced with the success flag whatever the outcome.
                    Analytics.traceEventWithFlag(this@CreditcardRepayActivity, "creditcardrepay", "creditcardrepay_confirm_vcodedialog", response.isSuccess())
                    if (response.isSuccess()) {
                        // The event is posted before leaving this screen, so its subscribers hear
                        // of the repayment first.
                        EventBusHelper.post(CreditcardRepayEvent())
                        ActivityNavigator.start(
                            this@CreditcardRepayActivity,
                            CreditcardRepaySuccActivity::class.java,
                            CreditcardRepaySuccActivity.MONEY to String.format("%.2f", viewDelegate.getRepayAmount()),
                            CreditcardRepaySuccActivity.BANKCARD to mCreditcard
                        )
                        // Finishing removes this screen so back from the success screen does not
                        // return to it.
                        finish()
                    } else {
                        showToast(response.msg)
                    }
                }

                override fun onFailure(e: Throwable) {
                    showErrorToast(NetUtils.getNetworkErrorHint(e))
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including a cancel, keeps the coupon already held.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without the "repayticket" extra sets mRepayTicket to null, and the view
            // is not updated.
            mRepayTicket = data?.getParcelableExtra("repayticket")
            if (mRepayTicket != null) viewDelegate.setRepayTicket(mRepayTicket!!)
        }
    }

    companion object {
        /**
         * Intent extra key for the credit card that onCreate reads.
         */
        private const val BANKCARD = "bankcard"
    }
}
