/*
 * Builds a bottom-anchored sharing sheet with buttons for WeChat friends, WeChat Moments, QQ, QQ
 * Zone and cancel. The channel bitmask from ShareManager decides which channel buttons stay
 * visible. Each button click calls the matching OnShareChannelListener method, dismisses the
 * dialog and then reports the click to the analytics helper. The dialog only collects the user's
 * choice; the sharing itself happens in the listener.
 */
package com.garvetor.socialshare;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ShareDialog extends Dialog {

    /**
     * One callback per button; ShareManager's implementation applies its interceptor and starts
     * the share.
     */
    public interface OnShareChannelListener {

        void onWechat();

        void onWechatMoments();

        void onQq();

        void onQzone();

        void onCancel();
    }

    /**
     * The listener must be non-null, since every click handler calls it without checking; the
     * caller is responsible for showing the dialog.
     */
    protected ShareDialog(Context context, int channel, @NonNull final OnShareChannelListener listener) {
        super(context, R.style.ShareBaseDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /*layout是dailog的布局文件*/
        LinearLayout mDialogView = (LinearLayout) inflater.inflate(R.layout.dialog_share_api, null, false);
        mDialogView.setMinimumWidth(10000);
        Window dialogWindow = getWindow();
         /*获取窗体的属性*/
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // BOTTOM gravity anchors the sheet to the screen's bottom edge, and passing the edited
        // params to onWindowAttributesChanged applies them to the window.
        lp.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(lp);
        /*当点击空白处不能取消dialog*/
        setCanceledOnTouchOutside(false);
        /*设置dialog的布局*/
        setContentView(mDialogView);

        TextView wechat = (TextView) mDialogView.findViewById(R.id.tv_wechat);
        TextView wechatMoments = (TextView) mDialogView.findViewById(R.id.tv_wxcircle);
        TextView qq = (TextView) mDialogView.findViewById(R.id.tv_qq);
        TextView qzone = (TextView) mDialogView.findViewById(R.id.tv_qzone);
        TextView cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);

        wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs before dismiss, so any share it starts begins while the sheet
                // is still on screen; the click is tracked last.
                listener.onWechat();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        wechatMoments.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onWechatMoments();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onQq();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        qzone.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onQzone();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each channel is one bit. With channel 5 (WeChat 1 | QQ 4), 5 & 2 = 0 and 5 & 8 = 0, so
        // Moments and QQ Zone are hidden while WeChat and QQ remain. The cancel button is never
        // hidden.
        if ((channel & ShareManager.SHARE_CHANNEL_WECHAT) == 0) {
            wechat.setVisibility(View.GONE);
        }
        if ((channel & ShareManager.SHARE_CHANNEL_WECHAT_MOMENTS) == 0) {
            wechatMoments.setVisibility(View.GONE);
        }
        if ((channel & ShareManager.SHARE_CHANNEL_QQ) == 0) {
            qq.setVisibility(View.GONE);
        }
        if ((channel & ShareManager.SHARE_CHANNEL_QZONE) == 0) {
            qzone.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reports onCancel, which ShareManager turns into a cancel with channel 0.
                listener.onCancel();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
