package com.garvetor.qbank.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.garvetor.qbank.R
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.dialog.CommonHintDialog
import com.garvetor.qbank.engine.tools.SessionUtil

class MyInfoActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        asBaseActivity().initStatusBar()

        setContentView(R.layout.activity_my_info)

        initBackButton()
        setTitleText("个人信息")

        val info = UApplication.getInstance().getUserInfo()
        if(info != null) {
            (findViewById(R.id.tv_nickname) as TextView).text = info.shortName
            (findViewById(R.id.tv_phone) as TextView).text = info.userLogin

            findViewById(R.id.btn_logout).setOnClickListener {
                CommonHintDialog(asActivity())
                        .setTitleText("确认退出当前账号")
                        .setConfirmAction(object : CommonHintDialog.DialogButtonListener {
                            override fun onAction(dialog: CommonHintDialog?) {
                                SessionUtil.clearUserSession(this@MyInfoActivity)
                                startActivity(Intent(asActivity(), HomeActivity::class.java))
                            }
                        })
                        .show()
            }
        }
    }
}
