/*
 * Binds the "mine" screen: top padding for the status bar, the user's display name, a new-version
 * badge, and a logout confirmation dialog. The confirm action comes from the caller, while cancel
 * only closes the dialog.
 */
package com.garvetor.qbank.viewdelegate

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvetor.qbank.R
import com.garvetor.qbank.dialog.CommonHintDialog
import com.garvetor.qbank.model.domain.UserInfo
import com.garvetor.qbank.third.mvp.view.AppDelegate
import com.garvetor.qbank.util.CommonUtils

class MineFragmentDelegate : AppDelegate() {
    override fun getRootLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onViewCreated() {
        addPadding()
    }

    /**
     * On API 23 and above, the status bar height becomes the top padding, so the header content
     * sits below the bar.
     */
    fun addPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val padding = CommonUtils.getStatusBarHeight(activity)
            get<View>(R.id.layout_top).setPadding(0, padding, 0, 0)
        }
    }

    /**
     * A null shortName leaves the name shown before unchanged.
     */
    fun refreshUserInfo(userInfo: UserInfo) {
        if (userInfo.shortName != null) {
            get<TextView>(R.id.tv_name)
                .text = userInfo.shortName
        }
    }

    /**
     * Confirm runs the caller's listener; cancel uses the shared stateless listener below, which
     * only dismisses.
     */
    fun showComfirmLogout(
        listener: CommonHintDialog.DialogButtonListener
    ) {
        CommonHintDialog(activity)
            .setTitleText("提示")
            .setContentText("是否确认退出登录")
            .setConfirmAction(listener)
            .setCancelAction(DismissDialogListener)
            .show()
    }

    fun showUpgrade(show: Boolean) {
        get<ImageView>(R.id.iv_new).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * A singleton object, since closing the dialog needs no per-screen state.
     */
    private object DismissDialogListener : CommonHintDialog.DialogButtonListener {
        override fun onAction(dialog: CommonHintDialog) {
            dialog.dismiss()
        }
    }
}
