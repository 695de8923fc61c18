/*
 * Opens the customer service web page in the WebActivity base class, using a URL built from the
 * current user. It also adds a call button to the title bar that opens the phone dialer.
 */
package com.garvetor.qbank.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.model.domain.UserInfo;

import java.net.URLEncoder;

/**
 * 客服中心
 *
 */

public class CenterServiceActivity extends WebActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // url and title are assigned before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        url = buildServiceUrl(UApplication.getInstance().getUserInfo());
        title = "客服中心";

        super.onCreate(savedInstanceState);

        TextView titleRightTextView = findViewById(R.id.tv_title_right);
        titleRightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_service_center_call, 0);
        titleRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // ACTION_DIAL only fills the fixed number into the dialer; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleRightTextView.setVisibility(View.VISIBLE);
    }

    public String buildServiceUrl(UserInfo userInfo) {
        StringBuilder builder = new StringBuilder("https://service.example/appserver/page/faq.jsp");
        // otherParams is a URL-encoded JSON object whose nickName joins the app name and the login
        // with a hyphen, e.g. app name Q and login abc give {"nickName":"Q-abc"}.
        builder.append("?fromUrl=").append("YOUR_APP_ID")
               .append("&clientId=").append(userInfo.oidUserNo)
               .append("&otherParams=")
               .append(URLEncoder.encode("{\"nickName\":\"" + getString(R.string.app_name) + "-" + userInfo.userLogin + "\"}"));
        return builder.toString();
    }
}
