/*
 * Tests of the upgrade flow. The settings screen flags a newer version and opens UpgradeActivity,
 * whose update button posts an UpdateBackgroundEvent. An optional update left for later is not
 * offered again within a week, and a check that fails to connect still lets the next one complete.
 * FileDownloader and NotificationUpgradeView download the whole package and ask to install it.
 * Between its register and unregister calls this test object is itself an event bus subscriber: it
 * counts NewVersionEvent posts in checks and collects the URL of each update event.
 */
package com.garvetor.qbank.engine.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.content.Intent;
import android.widget.TextView;

import com.garvetor.qbank.AppConfig;
import com.garvetor.qbank.R;
import com.garvetor.qbank.activity.HomeActivity;
import com.garvetor.qbank.activity.SettingActivity;
import com.garvetor.qbank.activity.UpgradeActivity;
import com.garvetor.qbank.engine.cache.OtherCache;
import com.garvetor.qbank.model.domain.UpgradeInfo;
import com.garvetor.qbank.model.domain.UpgradeNotice;
import com.garvetor.qbank.model.event.NewVersionEvent;
import com.garvetor.qbank.model.event.UpdateBackgroundEvent;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.download.FileDownloader;
import com.garvetor.qbank.testing.StandIn;
import com.garvetor.qbank.util.CommonUtils;
import com.garvetor.qbank.util.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Filled by onUpdate, and only while this object is registered on the event bus.
     */
    private final List<String> updateUrls = new ArrayList<>();
    /**
     * Counts NewVersionEvent posts; the tests wait on it to know that a check has finished.
     */
    private int checks;

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Subscribe
    public void onUpdate(UpdateBackgroundEvent event) {
        updateUrls.add(event.url);
    }

    @Subscribe
    public void onNewVersion(NewVersionEvent event) {
        checks++;
    }

    @Test
    public void newerVersionOpensTheOfferAndUpdateStartsTheDownload() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        TextView state = setting.findViewById(R.id.tv_new_version);
        // The settings screen shows this text once its own check finds a newer version, and the
        // tap is made only after that.
        StandIn.waitUntil(() -> "有版本更新".contentEquals(state.getText()));
        setting.findViewById(R.id.layout_check_version).performClick();
        Intent offer = shadowOf(setting).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), offer.getComponent().getClassName());

        // Registered only around the update tap, so exactly one URL, the one that tap posts, is
        // collected.
        EventBusHelper.register(this);
        Robolectric.buildActivity(UpgradeActivity.class, offer).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        EventBusHelper.unregister(this);
        assertEquals(1, updateUrls.size());
        assertTrue(updateUrls.get(0).endsWith("/files/qbank-18121001.apk"));
    }

    @Test
    public void anOptionalUpdateLeftForLaterIsNotOfferedAgainTheSameWeek() {
        EventBusHelper.register(this);
        // Opening HomeActivity runs one check without being asked, which brings checks to 1.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.waitUntil(() -> checks == 1);
        Robolectric.buildActivity(UpgradeActivity.class, nextUpgradeOffer(home)).setup();
        // Cancel on the optional offer leaves the upgrade notice whose showTime is moved back
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // A forced check completes (checks reaches 2) but must open no UpgradeActivity in the same
        // week.
        home.checkUpgrade(true);
        StandIn.waitUntil(() -> checks == 2);
        assertNull(nextUpgradeOffer(home));

        UpgradeNotice notice = OtherCache.INSTANCE.getUpgradeNotice();
        // Moving the recorded showTime back 8 days (8 × 86 400 000 ms) puts it outside the week,
        // so the third check offers the update again.
        notice.showTime -= 8 * 86_400_000L;
        OtherCache.INSTANCE.updateUpgradeNotice(notice);
        home.checkUpgrade(true);
        StandIn.waitUntil(() -> checks == 3);
        EventBusHelper.unregister(this);
        assertTrue(nextUpgradeOffer(home) != null);
    }

    @Test
    public void aCheckThatFailsToConnectDoesNotHoldBackTheNextOne() {
        EventBusHelper.register(this);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.waitUntil(() -> checks == 1);
        // While offline the forced check fails, and the one-second wait gives it time to do so;
        // the check after that, back online, must still complete and bring checks to 2.
        StandIn.offline(() -> {
            home.checkUpgrade(true);
            long failed = System.currentTimeMillis() + 1000;
            StandIn.waitUntil(() -> System.currentTimeMillis() > failed);
        });
        home.checkUpgrade(true);
        StandIn.waitUntil(() -> checks == 2);
        EventBusHelper.unregister(this);
    }

    /**
     * Takes started intents off the queue until it finds an UpgradeActivity one, which it returns,
     * and returns null when the queue runs out; every intent it passes over is consumed.
     */
    private static Intent nextUpgradeOffer(Activity activity) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(UpgradeActivity.class.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void downloadWritesTheWholeFileAndAsksToInstallIt() {
        // Uses the upgrade info the app itself gets, downloading its URL with a base URL taken
        // from that same URL.
        UpgradeInfo info = ApiService.getUpgradeInfo().blockingFirst().data;
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalCacheDir(), "update.apk");
        NotificationUpgradeView view = new NotificationUpgradeView(app);
        // Filled from the progress callback and read only after the wait on completed.
        long[] progress = new long[2];
        boolean[] completed = new boolean[1];
        new FileDownloader(CommonUtils.extractBaseUrl(info.urlApp), (read, length, done) -> {
            progress[0] = read;
            progress[1] = length;
        }).download(info.urlApp, file, new Observer<File>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(File f) {
            }

            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onComplete() {
                // onComplete hands the file to the view, which starts the install intent checked
                // below.
                view.onDownloaded(file);
                completed[0] = true;
            }
        });
        StandIn.waitUntil(() -> completed[0]);

        // The file size, the last count read and the content length are all 300000 bytes, so the
        // whole body was written and its length was known.
        assertEquals(300000, file.length());
        assertEquals(300000, progress[0]);
        assertEquals(300000, progress[1]);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data uses the app's FileProvider authority.
        assertEquals(AppConfig.FILE_PROVIDER_AUTHORITY, install.getData().getAuthority());
    }

    @Test
    public void progressOfAnUnknownOrTinyLengthIsShownOnTheUpgradeChannel() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationUpgradeView view = new NotificationUpgradeView(app);
        // First an unknown length (-1), then a length of 500, below the 4096 bytes read;
        // notification 1 must sit on the upgrade channel and be indeterminate.
        view.updateProgress(2048, -1);
        SystemClock.sleep(400);
        view.updateProgress(4096, 500);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("upgrade", shown.getChannelId());
        assertTrue(shown.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
    }
}
