/*
 * Shows the signed-in user's short name and login on a profile page, and offers a logout that
 * first asks for confirmation in a hint dialog, then clears the session and returns to the home
 * page.
 */
package com.garvetor.qbank.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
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
        // With no user info, both text views keep their layout defaults and the logout button gets
        // no click listener.
        if(info != null) {
            findViewById<TextView>(R.id.tv_nickname)!!.text = info.shortName
            findViewById<TextView>(R.id.tv_phone)!!.text = info.userLogin

            findViewById<View>(R.id.btn_logout)!!.setOnClickListener {
                CommonHintDialog(asActivity())
                        .setTitleText("确认退出当前账号")
                        .setConfirmAction(object : CommonHintDialog.DialogButtonListener {
                            override fun onAction(dialog: CommonHintDialog?) {
                                dialog?.dismiss()
                                // The dialog is dismissed and the session is cleared before
                                // HomeActivity is started, all inside the confirm action; closing
                                // the dialog any other way leaves the session in place.
                                SessionUtil.clearUserSession(this@MyInfoActivity)
                                // 回到（重新创建的）首页，清掉其上的页面
                                startActivity(Intent(asActivity(), HomeActivity::class.java)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                            }
                        })
                        .show()
            }
        }
    }
}
