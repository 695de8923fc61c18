/*
 * Runs the second step of adding a bank card: it shows the bank named by the BankcardBin argument,
 * collects a phone number and an SMS code, and for credit cards also an expiry date and a CVV2.
 * Tapping the code button validates the fields and calls applyBindBankcard; tapping next validates
 * again and calls verifyBindBankcard. Both requests take the card number, ID number and name from
 * the host, which must be a BankcardAddActivity. On a successful bind, the user info and cached
 * card list are updated, a BankcardAddEvent is posted and the activity moves to step 3.
 */
package com.garvetor.qbank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.activity.BankcardAddActivity
import com.garvetor.qbank.dialog.Cvv2HintDialog
import com.garvetor.qbank.dialog.YearMonthPickerDialog
import com.garvetor.qbank.engine.cache.UserRelatedCache
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.engine.tools.BankcardTool
import com.garvetor.qbank.model.domain.Bankcard
import com.garvetor.qbank.model.domain.BankcardBin
import com.garvetor.qbank.model.domain.BankcardList
import com.garvetor.qbank.model.event.BankcardAddEvent
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.model.request.BindBankcardSubmitRequest
import com.garvetor.qbank.net.model.request.BindBankcardVcodeRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.third.validation.ButtonEnableRule
import com.garvetor.qbank.third.validation.FormValidator
import com.garvetor.qbank.third.validation.InputWatcher
import com.garvetor.qbank.third.validation.NotSelectedRule
import com.garvetor.qbank.util.CommonUtils
import com.garvetor.qbank.util.EventBusHelper
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.view.CountDownTextView
import io.reactivex.disposables.Disposable
import java.util.Calendar

class BankcardAddStep2Fragment : BaseFragment() {
    private lateinit var mVFocus: View
    private lateinit var mTvBank: TextView
    private lateinit var mTvValidity: TextView
    private lateinit var mEtCvv2: EditText
    private lateinit var mEtPhone: EditText
    private lateinit var mEtVcode: EditText
    private lateinit var mCountDownTextView: CountDownTextView
    private lateinit var mLayoutValidity: View
    private lateinit var mBtnNext: Button
    /**
     * Built lazily on the first tap of the validity row and then reused, so its year range is
     * fixed when it is first opened.
     */
    private var mDialog: YearMonthPickerDialog? = null

    /**
     * Read from the arguments in onCreate. isCreditCard and both request builders depend on it.
     */
    private lateinit var mBin: BankcardBin

    companion object {
        /**
         * The bin is stored under the key "Bin". onCreate reads that key with !!, so a fragment
         * created without this factory throws on creation.
         */
        fun newInstance(bin: BankcardBin): BankcardAddStep2Fragment {
            val fragment = BankcardAddStep2Fragment()
            val args = Bundle()
            args.putParcelable("Bin", bin)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBin = arguments!!.getParcelable("Bin")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bankcard_add_step2, container, false)
    }

    /**
     * findView must run before init and traceEditText, because both use the lateinit views it
     * assigns; calling them earlier throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.trackScreen(
            context,
            "添加银行卡",
            "com.garvetor.qbank.fragment.BankcardAddStep2Fragment"
        )
        findView(view)
        init(view)
        traceEditText()
    }

    fun findView(view: View) {
        mVFocus = view.findViewById<View>(R.id.v_focus)!!
        mTvBank = view.findViewById<View>(R.id.tv_bank) as TextView
        mTvValidity = view.findViewById<View>(R.id.tv_validity) as TextView
        mLayoutValidity = view.findViewById<View>(R.id.layout_validity)!!
        mEtCvv2 = view.findViewById<View>(R.id.et_cvv2) as EditText
        mEtPhone = view.findViewById<View>(R.id.et_phone) as EditText
        mEtVcode = view.findViewById<View>(R.id.et_vcode) as EditText
        mCountDownTextView = view.findViewById<View>(R.id.btn_vcode) as CountDownTextView
        mBtnNext = view.findViewById<View>(R.id.btn_next) as Button
    }

    fun init(view: View) {
        // Only credit cards switch layout_credit to visible; for other cards its visibility is
        // left as the layout sets it.
        if (isCreditCard()) {
            view.findViewById<View>(R.id.layout_credit)!!.visibility = View.VISIBLE
        }

        mTvBank.setCompoundDrawablesWithIntrinsicBounds(BankcardTool.getIconFromBankcode(mBin.bankCode), 0, 0, 0)
        mTvBank.text = mBin.bankName

        mLayoutValidity.setOnClickListener {
            Analytics.startEventTiming(activity, "bankcardadd_clk_vdate")
            removeFocus()
            // Calendar.MONTH is zero-based, hence the +1. Opened in year Y, month M, the picker
            // spans Y/M to (Y+10)/M.
            if (mDialog == null) {
                val from = Calendar.getInstance()
                val from_year = from.get(Calendar.YEAR)
                val from_month = from.get(Calendar.MONTH) + 1
                val to_year = from_year + 10
                val to_month = from_month
                mDialog = YearMonthPickerDialog(
                    activity,
                    from_year,
                    from_month,
                    to_year,
                    to_month,
                    object: YearMonthPickerDialog.DateSelectListener {
                        override fun onDateSelected(year: Int, month: Int) {
                            // The month is padded to two digits and the year is cut to its last
                            // two, so year 2031 and month 7 give "07/31". substring(2) assumes a
                            // four-digit year.
                            val paddedMonth = if (month < 10) "0" + month.toString() else month.toString()
                            val date = "" + paddedMonth + '/' + year.toString().substring(2)
                            Analytics.traceEventWithValue(
                                activity,
                                "bankcardadd",
                                "bankcardadd_clk_vdate",
                                date
                            )
                            // The text now differs from the "请选择" placeholder, which the checks in
                            // getVerifyCode and submit and the NotSelectedRule compare against.
                            mTvValidity.text = date
                        }
                    }
                )
            }
            mDialog?.show()
        }

        view.findViewById<View>(R.id.iv_cvv2_hint)!!.setOnClickListener {
            removeFocus()
            Cvv2HintDialog(activity!!).show()
        }

        mCountDownTextView.setOnClickListener {
            removeFocus()
            getVerifyCode()
        }

        mBtnNext.setOnClickListener {
            removeFocus()
            submit()
        }

        setWitness()
    }

    /**
     * The checks run in order: validity and CVV2 for credit cards only, then the phone number. The
     * first failure shows a toast and returns before the countdown starts or any request is sent.
     */
    private fun getVerifyCode() {
        val validity = mTvValidity.text.toString()
        val cvv2 = mEtCvv2.text.toString()
        val phone = mEtPhone.text.toString()

        if (isCreditCard()) {
            if (validity == "请选择") {
                showToast("请选择有效期")
                return
            }

            // Only the length is checked: any three characters pass.
            if (cvv2.length != 3) {
                showToast("请输入正确的安全码")
                return
            }
        }

        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast(R.string.tip_invalid_phone)
            return
        }

        // The code field is cleared and focused, and the 60-second countdown starts before the
        // request is sent. Failure paths stop the countdown so the user can ask again.
        mEtVcode.setText("")
        mEtVcode.requestFocus()
        mCountDownTextView.start(60L)

        val request = BindBankcardVcodeRequest()
        // The cast throws ClassCastException if the host is not BankcardAddActivity.
        val activity = activity as BankcardAddActivity
        request.cardNo = activity.getCardNo()
        request.bankCode = mBin.bankCode
        request.idType = "0"
        request.idNo = activity.getIdNo()
        request.bankName = mBin.bankName
        request.userName = activity.getName()
        request.bindMob = phone
        request.cardType = mBin.cardType
        request.acctName = activity.getName()
        // Validity and CVV2 are sent only for credit cards; for other cards these fields are not
        // set here.
        if (isCreditCard()) {
            request.valiDate = validity
            request.cvv2 = cvv2
        }
        ApiService.applyBindBankcard(request)
            .compose(ResponseTransformer())
            .subscribe(object : ResponseObserver<Any>(this) {
                // A response with isSuccess false stops the countdown and shows the server
                // message. A successful one leaves the countdown running.
                override fun onSuccess(response: BaseResponse<Any>) {
                    if (!response.isSuccess) {
                        mCountDownTextView.stop()
                        showToast(response.msg)
                    }
                }

                override fun onFailure(e: Throwable) {
                    mCountDownTextView.stop()
                    showToast(NetUtils.getNetworkErrorHint(e))
                }
            })
    }

    /**
     * Moving focus to v_focus takes it off whichever input held it before a dialog or request.
     */
    fun removeFocus() {
        mVFocus.requestFocus()
    }

    /**
     * Repeats the getVerifyCode checks and adds a six-character code check. It does not require
     * getVerifyCode to have been called in this session.
     */
    private fun submit() {
        val validity = mTvValidity.text.toString()
        val cvv2 = mEtCvv2.text.toString()
        val phone = mEtPhone.text.toString()
        val vcode = mEtVcode.text.toString()

        if (isCreditCard()) {
            if (validity == "请选择") {
                showToast("请选择有效期")
                return
            }

            if (cvv2.length != 3) {
                showToast("请输入正确的安全码")
                return
            }
        }

        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast(R.string.tip_invalid_phone)
            return
        }

        if (vcode.length != 6) {
            showToast(R.string.tip_invalid_verify_code)
            return
        }

        // Holds the same fields as the code request plus verifyCode, so both calls describe the
        // same card.
        val request = BindBankcardSubmitRequest()
        val activity = activity as BankcardAddActivity
        request.cardNo = activity.getCardNo()
        request.bankCode = mBin.bankCode
        request.idType = "0"
        request.idNo = activity.getIdNo()
        request.bankName = mBin.bankName
        request.userName = activity.getName()
        request.bindMob = phone
        request.cardType = mBin.cardType
        request.acctName = activity.getName()
        request.verifyCode = vcode
        if (isCreditCard()) {
            request.valiDate = validity
            request.cvv2 = cvv2
        }
        ApiService.verifyBindBankcard(request)
            .compose(ResponseTransformer())
            .subscribe(object : ResponseObserver<Bankcard>(this) {
                // The loading dialog appears as soon as the request is subscribed. Cancelling it
                // disposes the request through CancelDisposer.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // cancelling the loading dialog disposes the request
                    showLoading(CancelDisposer(d))
                }

                // The only place in this fragment that dismisses the loading dialog shown in
                // onSubscribe.
                override fun onStart() {
                    dismissLoading()
                }

                override fun onSuccess(response: BaseResponse<Bankcard>) {
                    // Tracked for both outcomes, with response.isSuccess as the flag.
                    Analytics.traceEventWithFlag(
                        this@BankcardAddStep2Fragment.activity,
                        "bankcardadd",
                        "bankcardadd_clk_submit",
                        response.isSuccess
                    )
                    if (response.isSuccess) {
                        updateUserInfo()
                        // The cache may hold no list, or a list whose bindBankList is null; both
                        // are created here. The new card goes in at index 0 so it comes first, and
                        // the list is written back.
                        var list = UserRelatedCache.getBankcardList()
                        if (null == list) {
                            list = BankcardList()
                        }
                        if (null == list.bindBankList) {
                            list.bindBankList = ArrayList()
                        }
                        list.bindBankList.add(0, response.data)
                        UserRelatedCache.updateBankcardList(list)

                        // The event is posted before toStep3, so listeners see the new card before
                        // the step changes.
                        EventBusHelper.post(BankcardAddEvent(response.data))
                        val activity = this@BankcardAddStep2Fragment.activity as BankcardAddActivity
                        activity.toStep3()
                    } else {
                        showToast(response.msg)
                    }
                }

                override fun onFailure(e: Throwable) {
                    showToast(NetUtils.getNetworkErrorHint(e))
                }
            })
    }

    /**
     * Copies the name and ID number entered in the activity into the application's user info, then
     * saves it through UserRelatedCache.
     */
    private fun updateUserInfo() {
        val userInfo = UApplication.getInstance().userInfo
        userInfo.userName = (activity as BankcardAddActivity).getName()
        userInfo.noIdCard = (activity as BankcardAddActivity).getIdNo()
        UserRelatedCache.setUserInfo(userInfo)
    }

    /**
     * Links focus tracking for the three inputs to the "bankcardadd" group. These are the CVV2,
     * phone and code fields; the validity row is tracked through its own click handler.
     */
    private fun traceEditText() {
        Analytics.bindFocusTrackingWithFlag(activity, "bankcardadd",
            mEtCvv2, "bankcardadd_et_cvv2", true)
        Analytics.bindFocusTrackingWithFlag(activity, "bankcardadd",
            mEtPhone, "bankcardadd_et_phone", true)
        Analytics.bindFocusTrackingWithFlag(activity, "bankcardadd",
            mEtVcode, "bankcardadd_et_vcode", true)
    }

    /**
     * Links mBtnNext to the registered field rules. Credit cards register four rules, the validity
     * placeholder check and three input watchers; other cards register only the phone and code
     * watchers. refresh is called once every rule has been added.
     */
    private fun setWitness() {
        FormValidator(4)
            .apply {
                setEnabler(ButtonEnableRule(mBtnNext))
                if (isCreditCard()) {
                    addValidator(NotSelectedRule(mTvValidity, "请选择"))
                    addValidator(InputWatcher(mEtCvv2))
                }
                addValidator(InputWatcher(mEtPhone))
                addValidator(InputWatcher(mEtVcode))
            }
            .refresh()
    }

    /**
     * A cardType of "3" counts as a credit card. This single check decides the visibility in init,
     * the extra checks and fields in both requests, and the extra rules in setWitness.
     */
    private fun isCreditCard(): Boolean {
        return mBin.cardType == "3"
    }
}
