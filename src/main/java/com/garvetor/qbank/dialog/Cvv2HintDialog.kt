/*
 * Displays a fixed CVV2 hint layout in a dialog that only its close button can dismiss.
 */
package com.garvetor.qbank.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garvetor.qbank.R

class Cvv2HintDialog(private val mContext: Context) : Dialog(mContext, R.style.BaseDialog) {
    private val mBtnClose: Button

    init {
        // Must run first, because findViewById on the dialog only finds btn_close after
        // setContentView in init() has installed the layout.
        init()
        mBtnClose = findViewById<View>(R.id.btn_close) as Button
        setListener()
    }

    private fun init() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(
                R.layout.dialog_cvv2_hint, null, false) as FrameLayout
        // A minimum width far beyond any screen stretches the layout to the widest the dialog
        // window allows.
        view.minimumWidth = 10000
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(view)
    }

    private fun setListener() {
        mBtnClose.setOnClickListener {
            this@Cvv2HintDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
