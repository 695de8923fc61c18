/*
 * Shows a non-cancelable dialog that asks for a credit card repayment verification code. The hint
 * text shows the target phone number with its middle masked, and focus on the code field is
 * tracked. Confirm hands the typed code to a DialogListener, while cancel only logs an event and
 * closes the dialog.
 */
package com.garvetor.qbank.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garvetor.qbank.R
import com.garvetor.qbank.engine.tools.Analytics

class CreditcardRepayVcodeDialog(context: Context, phone: String, listener: DialogListener) : Dialog(context, R.style.BaseDialog) {
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_creditcard_repay_vcode, null, false)
        val vFocus = view.findViewById<View>(R.id.v_focus)!!
        val btnCancel = view.findViewById<View>(R.id.btn_cancel)!!
        val btnConfirm = view.findViewById<View>(R.id.btn_confirm)!!
        val tvHint = view.findViewById<TextView>(R.id.tv_hint)!!
        // phone must have at least 4 characters or substring throws. For example, 13812345678
        // gives head 138 and tail 5678, shown as 138****5678.
        val head = phone.substring(0, 3)
        val tail = phone.substring(phone.length - 4)
        tvHint.text = "已向$head****$tail" + "发送验证短信"

        val etVcode = view.findViewById<EditText>(R.id.et_vcode)!!
        Analytics.bindFocusTracking(context, "creditcardrepay", etVcode, "creditcardrepay_et_vcode")

        //信用卡还款_取消验证码

        btnCancel.setOnClickListener {
            vFocus.requestFocus()
            Analytics.traceEvent(context, "creditcardrepay", "creditcardrepay_cancel_vcodedialog")
            this@CreditcardRepayVcodeDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        btnConfirm.setOnClickListener {
            vFocus.requestFocus()
            // Confirm does not dismiss the dialog. The listener receives the raw text, which may
            // be empty, and decides what happens next.
            listener.comfirm(etVcode.text.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.minimumWidth = 10000
        // With both flags off, back and outside taps do nothing, so the cancel button is the only
        // built-in way to close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(view)
    }

    interface DialogListener {
        fun comfirm(vcode: String)
    }
}
