/*
 * Screen that exists only to show an UpgradeDialog for the UpgradeInfo passed through
 * createIntent. Either button dismisses the dialog and finishes the screen. The update button
 * additionally posts an UpdateBackgroundEvent with the download URL, and the event's subscriber
 * does the download.
 */
package com.garvetor.qbank.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.qbank.dialog.UpgradeDialog;
import com.garvetor.qbank.model.domain.UpgradeInfo;
import com.garvetor.qbank.model.event.UpdateBackgroundEvent;
import com.garvetor.qbank.util.EventBusHelper;

/**
 * 版本更新提示：显示新版本说明；"更新"交给首页在后台下载，可选更新时可以"以后再说"
 */
public class UpgradeActivity extends BaseActivity {

    private static final String EXTRA_UPGRADE_INFO = "upgradeInfo";

    public static Intent createIntent(Context context, UpgradeInfo upgradeInfo) {
        return new Intent(context, UpgradeActivity.class).putExtra(EXTRA_UPGRADE_INFO, upgradeInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra there is nothing to show, so the screen closes at once.
        final UpgradeInfo upgradeInfo = (UpgradeInfo) getIntent().getSerializableExtra(EXTRA_UPGRADE_INFO);
        if (upgradeInfo == null) {
            finish();
            return;
        }
        // The third argument is true for every flagUpdate other than "0", including null.
        final UpgradeDialog dialog = new UpgradeDialog(this, upgradeInfo.memoApp, !"0".equals(upgradeInfo.flagUpdate));
        dialog.setClickListeners(v -> {
            dialog.dismiss();
            // The event is posted before finishing; this screen does no downloading itself.
            EventBusHelper.post(new UpdateBackgroundEvent(upgradeInfo.urlApp));
            finish();
        }, v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
