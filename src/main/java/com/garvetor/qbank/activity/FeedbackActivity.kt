/*
 * Lets the user type feedback and send it to the server. onCreate sets up a text watcher that
 * keeps a length counter current, and a submit button that calls submit. submit builds a
 * FeedbackRequest from the stored user login and the typed text, and sends it through ApiService
 * with ResponseTransformer. An anonymous ResponseObserver handles the reply. The subscription is
 * wrapped in a CancelListener for the loading indicator, a successful response closes the screen,
 * and a failed one shows a toast.
 */
package com.garvetor.qbank.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.util.rx.ResponseTransformer
import com.garvetor.qbank.net.ApiService
import com.garvetor.qbank.net.NetUtils
import com.garvetor.qbank.net.callback.ResponseObserver
import com.garvetor.qbank.net.model.request.FeedbackRequest
import com.garvetor.qbank.net.model.response.BaseResponse
import io.reactivex.disposables.Disposable

class FeedbackActivity : BaseActivity() {

    private lateinit var mEtFeedback: EditText
    private lateinit var mTvNum: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.asBaseActivity().initStatusBar()
        setContentView(R.layout.activity_feedback)

        initBackButton()
        setTitleText("意见反馈")

        // The !! throws at startup if activity_feedback lacks this id.
        mEtFeedback = findViewById<EditText>(R.id.et_feedback)!!
        mTvNum = findViewById<TextView>(R.id.tv_num)!!
        mEtFeedback.addTextChangedListener(object : TextWatcher {
            // Runs after every edit, and length counts characters, so 12 typed characters show
            // "12/200". The 200 is only displayed; nothing here caps the input.
            override fun afterTextChanged(s: Editable) {
                mTvNum.text = s.length.toString() + "/200"

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<View>(R.id.btn_submit)!!.setOnClickListener { submit() }
    }

    fun submit() {
        val feedback = mEtFeedback.text.toString()
        // Only a zero-length string is rejected; text made only of spaces is sent unchanged.
        if (feedback.isEmpty()) {
            showToast("请输入内容")
        } else {
            val userInfo = UApplication.getInstance().userInfo
            val request = FeedbackRequest()
            request.userLogin = userInfo.userLogin
            request.feedbackContent = feedback
            ApiService.submitFeedback(request)
                    .compose(ResponseTransformer())
                    .subscribe(object : ResponseObserver<Any>(this) {
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            // Lets the loading indicator dispose this in-flight request through
                            // CancelListener.
                            showLoading(CancelListener(d))
                        }

                        override fun onStart() {
                            dismissLoading()
                        }

                        override fun onSuccess(baseResponse: BaseResponse<Any>) {
                            // A delivered response can still report failure; then the server's msg
                            // is shown and the screen stays open for another try.
                            if (baseResponse.isSuccess) {
                                showToast("提交成功")
                                finish()
                            } else {
                                showToast(baseResponse.msg)
                            }
                        }

                        override fun onFailure(e: Throwable?) {
                            showErrorToast(NetUtils.getNetworkErrorHint(e))
                        }
                    })
        }
    }


}
