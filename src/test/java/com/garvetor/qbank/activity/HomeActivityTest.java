/*
 * Covers app start and the home screen's bottom tabs under Robolectric. The first test follows the
 * launcher intent through LoadingActivity to HomeActivity and waits for start-up data in
 * ResponseCache and ApiVersionCache. The second switches tabs and logs in through LoginActivity
 * when the mine tab asks for it. It then checks that back returns to the home tab and that leaving
 * takes two more presses. The shared helper tap idles the main looper so that fragment changes are
 * applied before tab looks them up by tag.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.garvetor.qbank.R;
import com.garvetor.qbank.engine.cache.ApiVersionCache;
import com.garvetor.qbank.engine.cache.ResponseCache;
import com.garvetor.qbank.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void launcherShowsSplashThenHomeWithHomeTabAndLoadsStartUpData() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the splash is built, so its checks find them in
        // place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();

        // the splash starts the home screen and closes itself, from its timer's thread
        StandIn.waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null && loading.isFinishing());
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(home.findViewById(R.id.btn_home_btm_home).isSelected());
        assertTrue(tab(home, "home").isVisible());
        // Polls until privilege, refer and AD data are cached and ApiVersionCache no longer
        // reports that "1118" should update.
        StandIn.waitUntil(() -> ResponseCache.INSTANCE.getHomePrivilege() != null
                && ResponseCache.INSTANCE.getHomeRefer() != null && ResponseCache.INSTANCE.getAD() != null
                && !ApiVersionCache.INSTANCE.shouldUpdate("1118"));
    }

    @Test
    public void bottomButtonsShowTheirTabsMineAsksForLoginAndBackTwiceExits() {
        // The controller is kept so the home screen can be paused, stopped and later restarted
        // around the login screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        tap(home, R.id.btn_home_btm_card_center);
        assertTrue(tab(home, "card").isVisible());
        assertTrue(tab(home, "home").isHidden());
        tap(home, R.id.btn_home_btm_refer);
        assertTrue(tab(home, "refer").isVisible());
        // Choosing refer clears the card center button's selected state.
        assertFalse(home.findViewById(R.id.btn_home_btm_card_center).isSelected());

        tap(home, R.id.btn_home_btm_mine);
        // Without a login, the mine button starts LoginActivity and adds no mine fragment.
        assertTrue(started(home, LoginActivity.class));
        assertNull(tab(home, "mine"));
        // logging in on the login screen brings the user back to the mine tab
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000005");
        login.findViewById(R.id.btn_vcode).performClick();
        // smsCode stays null until the code request has been handled, so the code is typed only
        // once it exists.
        StandIn.waitUntil(() -> StandIn.smsCode("13900000005") != null);
        ((EditText) login.findViewById(R.id.et_vcode)).setText(StandIn.smsCode("13900000005"));
        login.findViewById(R.id.btn_submit).performClick();
        StandIn.waitUntil(login::isFinishing);
        // Restarting and resuming the home screen, then idling the looper, lets it react to the
        // login, after which the mine tab shows and its button is selected.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(home, "mine").isVisible());
        assertTrue(home.findViewById(R.id.btn_home_btm_mine).isSelected());

        // From the mine tab, the first back press returns to home; the next only shows the
        // press-again toast, and the one after that finishes the activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(home, "home").isVisible());
        home.onBackPressed();
        assertEquals(home.getString(R.string.hint_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Clicks, then runs the main looper's queued work so fragment transactions posted by the click
     * are done when this returns.
     */
    static void tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null while no fragment with that tag has been added.
     */
    static Fragment tab(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Whether the screen started this activity (the pop-up and upgrade screens may come first). */
    static boolean started(HomeActivity home, Class<?> type) {
        // Drains started intents in order, skips those with no component or another class, and
        // returns at the first match, leaving later intents queued.
        for (Intent intent; (intent = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }
}
