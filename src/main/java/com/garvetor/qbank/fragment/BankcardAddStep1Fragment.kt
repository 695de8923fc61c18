/*
 * Runs the first step of adding a bank card: the user enters a card number, name and ID number, or
 * fills them in by OCR, and the card number is then checked against the server before the activity
 * moves on. For OCR, ocr fetches a sign from the server, enterOcr passes it to WbCloudOcrSDK, and
 * after the SDK login succeeds a scan screen opens whose result is written into the inputs. On
 * submit the inputs are checked locally, the card BIN is queried, and the returned card type must
 * fit mType. Only then does the fragment call BankcardAddActivity.saveBinInfo and then toStep2.
 */
package com.garvetor.qbank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.garvetor.qbank.R
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.activity.BankcardAddActivity
import com.garvetor.qbank.activity.BaseActivity
import com.garvetor.qbank.engine.tools.Analytics
import com.garvetor.qbank.model.domain.BankcardBin
import com.garvetor.qbank.model.domain.OcrSign
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.model.request.BaseRequest
import com.garvetor.qbank.net.model.request.QueryBinRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.third.validation.ButtonEnableRule
import com.garvetor.qbank.third.validation.FormValidator
import com.garvetor.qbank.third.validation.InputWatcher
import com.garvetor.qbank.util.CommonUtils
import com.garvetor.qbank.util.Logger
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.webank.mbank.ocr.WbCloudOcrSDK
import io.reactivex.disposables.Disposable

/**
 * Create it through newInstance, because onCreate reads the TYPE argument and needs an arguments
 * bundle to be set.
 */
class BankcardAddStep1Fragment : BaseFragment() {
    companion object {
        const val TYPE = "type"

        /**
         * A null type is stored as well; submit then checks neither the "2" nor the "3" rule, so
         * any card type is accepted.
         */
        fun newInstance(type: String?): BankcardAddStep1Fragment {
            val fragment = BankcardAddStep1Fragment()
            val args = Bundle()
            args.putString(TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This view only takes focus away from the inputs before submitting.
     */
    private lateinit var mVFocus: View
    private lateinit var mEtCardNo: EditText
    private lateinit var mEtName: EditText
    private lateinit var mEtIdNo: EditText
    private lateinit var mBtnSubmit: Button
    private lateinit var mIvOcrCard: ImageView
    private lateinit var mIvOcrId: ImageView

    /**
     * The card type this page asks for, compared with BankcardBin.cardType in submit; "2" and "3"
     * are the only values the code checks.
     */
    private var mType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was built without arguments, for example by a plain
        // constructor call.
        mType = arguments!!.getString(TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bankcard_add_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit views are assigned here, so all the helpers called below must run after
        // these lookups.
        mVFocus = view.findViewById<View>(R.id.v_focus)!!
        mEtCardNo = view.findViewById<View>(R.id.et_card_no) as EditText
        mEtName = view.findViewById<View>(R.id.et_name) as EditText
        mEtIdNo = view.findViewById<View>(R.id.et_id_no) as EditText
        mBtnSubmit = view.findViewById<View>(R.id.btn_next) as Button
        mIvOcrCard = view.findViewById<View>(R.id.iv_ocr_card) as ImageView
        mIvOcrId = view.findViewById<View>(R.id.iv_ocr_id) as ImageView

        Analytics.trackScreen(context, "添加银行卡", "com.garvetor.qbank.fragment.BankcardAddStep1Fragment")

        // initInfo runs before setWitness, so the prefilled text is already in the inputs when the
        // validator first refreshes.
        initInfo()
        setListener()
        traceEditText()
        setWitness()
    }

    private fun setListener() {
        // Each icon starts the same sign request and differs only in the SDK mode: bank card side
        // or ID front side.
        mIvOcrCard.setOnClickListener {
            ocr(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide)
        }
        mIvOcrId.setOnClickListener {
            ocr(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide)
        }
        // Moving focus to mVFocus first means no input is still focused when submit reads the
        // text.
        mBtnSubmit.setOnClickListener {
            Analytics.traceEvent(activity, "bankcardadd", "bankcardadd_clk_next")
            removeFocus()
            submit()
        }
    }

    /**
     * The name is prefilled but stays editable. A known ID number is locked: the field is disabled
     * and the ID OCR icon is hidden, so OCR can't overwrite it.
     */
    private fun initInfo() {
        UApplication.getInstance().userInfo.userName?.let {
            mEtName.setText(it)
        }
        UApplication.getInstance().userInfo.noIdCard?.let {
            mEtIdNo.setText(it)
            mEtIdNo.isEnabled = false
            mIvOcrId.visibility = View.GONE
        }
    }

    /**
     * The loading dialog shown on subscribe is closed here only on the error paths. On success it
     * stays up until the SDK login callback in enterOcr closes it.
     */
    private fun ocr(type: WbCloudOcrSDK.WBOCRTYPEMODE) {
        ApiService.getOcrSign(BaseRequest())
                .compose(ResponseTransformer())
                .subscribe(object : ResponseObserver<OcrSign>(activity as BaseActivity) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        showLoading(CancelDisposer(d))
                    }

                    override fun onSuccess(response: BaseResponse<OcrSign>) {
                        if (response.isSuccess) {
                            enterOcr(response.data, type)
                        } else {
                            dismissLoading()
                            showToast(response.msg)
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        dismissLoading()
                        showErrorToast(NetUtils.getNetworkErrorHint(e))
                    }
                })
    }

    /**
     * Combines the server-issued order number, appId, version, nonce and sign with the user's
     * oidUserNo; the other Bundle keys set the SDK page's title bar, watermark text and scan_time.
     */
    private fun enterOcr(sign: OcrSign, type: WbCloudOcrSDK.WBOCRTYPEMODE) {
        val data = Bundle()
        data.putSerializable("inputData", WbCloudOcrSDK.InputData(
                sign.orderNo,
                sign.appId,
                sign.version,
                sign.nonceStr,
                UApplication.getInstance().userInfo.oidUserNo,
                sign.sign,
                "ip=xxx.xxx.xxx.xxx",
                "lgt=xxx,xxx;lat=xxx.xxx"
        ))
        data.putString("title_bar_color", "#ffffff")
        data.putString("title_bar_content", "身份证识别")
        data.putString("water_mask_text", "仅供本次业务使用")
        data.putLong("scan_time", 20000)

        WbCloudOcrSDK.getInstance().init(activity, data,
                object : WbCloudOcrSDK.OcrLoginListener {
                    override fun onLoginSuccess() { //登陆成功后，可以启动OCR识别界面
                        dismissLoading()
                        val resultListener: WbCloudOcrSDK.IDCardScanResultListener =
                                object : WbCloudOcrSDK.IDCardScanResultListener {
                                    override fun onFinish(resultCode: String, resultMsg: String) {
                                        // The result is sorted by the modeType the SDK reports,
                                        // not by the type argument. A bank scan fills only the
                                        // card number, while an ID scan fills the name and ID
                                        // number.
                                        if ("0" == resultCode) {
                                            Logger.debug("识别成功")
                                            if (WbCloudOcrSDK.getInstance().modeType
                                                    .equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide)) {
                                                mEtCardNo.setText(
                                                        WbCloudOcrSDK.getInstance().bankCardResult.bankcardNo)
                                            } else {
                                                //解析身份证
                                                val resultReturnBean =
                                                        WbCloudOcrSDK.getInstance().resultReturn
                                                //识别成功，获取结果，进行相关展示
                                                mEtName.setText(resultReturnBean.name)
                                                // The recognized ID number is uppercased before it
                                                // is shown, so any letters in it appear as capitals.
                                                mEtIdNo.setText(
                                                        resultReturnBean.cardNum.uppercase())
                                            }
                                        } else {
                                            // A failed scan is only logged; the inputs stay as
                                            // they were and the user sees no message.
                                            Logger.debug("识别失败:$resultCode--$resultMsg")
                                        }
                                    }
                                }
                        WbCloudOcrSDK.getInstance()
                                .startActivityForOcr(activity, resultListener, type)
                    }

                    override fun onLoginFailed(errorCode: String, errorMsg: String) {
                        dismissLoading()
                        // Error code "-20000" gets a toast about wrong input parameters; every
                        // other code shows both the code and the message.
                        if ("-20000" == errorCode) {
                            Toast.makeText(activity,
                                    "传入参数有误！$errorMsg", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity,
                                    "登录OCR sdk失败！errorCode= $errorCode ;errorMsg=$errorMsg",
                                    Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    /**
     * The checks run in order and stop at the first failure, so one toast appears at most. For
     * example, a 14-character card number fails the length check and the name is never checked.
     * The length check counts characters, not digits.
     */
    private fun submit() {
        val cardNo = mEtCardNo.text.toString()
        val name = mEtName.text.toString()
        val idNo = mEtIdNo.text.toString()

        when {
            cardNo.length < 15 -> {
                showToast("请输入正确的卡号")
            }
            !CommonUtils.isChineseName(name) -> {
                showToast("请输入正确的姓名")
            }
            !CommonUtils.isValidText(idNo) -> {
                showToast("请输入正确的身份证号")
            }
            else -> {
                // Only the card number goes to the BIN query; the name and ID number are kept
                // locally until the query succeeds.
                val request = QueryBinRequest()
                request.cardNo = cardNo

                ApiService.queryBankcardBin(request)
                        .compose(ResponseTransformer())
                        .subscribe(object :
                                ResponseObserver<BankcardBin>(activity as BaseActivity) {
                            override fun onSubscribe(d: Disposable) {
                                super.onSubscribe(d)
                                showLoading(CancelDisposer(d))
                            }

                            // The loading dialog shown in onSubscribe is closed again here.
                            override fun onStart() {
                                dismissLoading()
                            }

                            override fun onSuccess(response: BaseResponse<BankcardBin>) {
                                if (response.isSuccess) {
                                    // mType "2" needs cardType "2" and mType "3" needs "3". For
                                    // example, mType "2" with a returned cardType "3" shows a
                                    // toast and the page stays open. When the type passes,
                                    // saveBinInfo stores the three inputs before toStep2 gets the
                                    // BIN data.
                                    if ("2" == mType && "2" != response.data.cardType) {
                                        showToast("请添加储蓄卡")
                                    } else if ("3" == mType && "3" != response.data.cardType) {
                                        showToast("请添加信用卡")
                                    } else {
                                        (activity as BankcardAddActivity).saveBinInfo(
                                                cardNo, name, idNo)
                                        (activity as BankcardAddActivity)
                                                .toStep2(response.data)
                                    }
                                } else {
                                    // For a response the server marks as failed, its own message
                                    // is shown.
                                    showToast(response.msg)
                                }
                            }

                            override fun onFailure(e: Throwable) {
                                showErrorToast(NetUtils.getNetworkErrorHint(e))
                            }
                        })
            }
        }
    }

    /**
     * Public, so code outside this fragment can also clear focus from the inputs.
     */
    fun removeFocus() {
        mVFocus.requestFocus()
    }

    /**
     * Each input gets focus tracking under the "bankcardadd" page with its own event name and the
     * flag set to true.
     */
    private fun traceEditText() {
        Analytics.bindFocusTrackingWithFlag(activity, "bankcardadd", mEtCardNo,
                "bankcardadd_et_cardno", true)
        Analytics.bindFocusTrackingWithFlag(activity, "bankcardadd", mEtName,
                "bankcardadd_et_name", true)
        Analytics.bindFocusTrackingWithFlag(activity, "bankcardadd", mEtIdNo,
                "bankcardadd_et_idno", true)
    }

    private fun setWitness() {
        // The count 3 equals the three InputWatchers added below. refresh sets the first enabled
        // state of the next button, which ButtonEnableRule controls.
        val witness = FormValidator(3)
        witness.setEnabler(ButtonEnableRule(mBtnSubmit))
        witness.addValidator(InputWatcher(mEtCardNo))
        witness.addValidator(InputWatcher(mEtName))
        witness.addValidator(InputWatcher(mEtIdNo))
        witness.refresh()
    }
}
