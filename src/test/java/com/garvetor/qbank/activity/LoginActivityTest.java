/*
 * Tests SMS-code login under Robolectric. setUp registers the test on EventBusHelper and tearDown
 * unregisters it, so onLogin stores any LoginEvent in received for the tests to check.
 * enterPhoneAndRequestCode opens LoginActivity, asks for a code and waits until StandIn has one.
 * The tests then type that code or a wrong one. A third test shows that an expired token clears
 * the session through ResponseObserver and opens login again.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garvetor.qbank.R;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.model.domain.BankcardList;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.model.event.LoginEvent;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.callback.ResponseObserver;
import com.garvetor.qbank.net.model.request.TokenOnlyRequest;
import com.garvetor.qbank.testing.StandIn;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.util.rx.ResponseTransformer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Stays null until a LoginEvent arrives; JUnit builds a new instance for each test, so it
     * never carries over.
     */
    private LoginEvent received;

    @Subscribe
    public void onLogin(LoginEvent event) {
        received = event;
    }

    @Before
    public void setUp() {
        StandIn.start();
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops events from later tests reaching this instance.
        EventBusHelper.unregister(this);
    }

    private LoginActivity enterPhoneAndRequestCode(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_vcode).performClick();
        // Typing waits until StandIn holds a code for this phone.
        StandIn.waitUntil(() -> StandIn.smsCode(phone) != null);
        return activity;
    }

    @Test
    public void loggingInWithThePrintedCodeMakesTheSessionAndPostsLoginEvent() {
        String phone = "13900600001";
        LoginActivity activity = enterPhoneAndRequestCode(phone);
        ((EditText) activity.findViewById(R.id.et_vcode)).setText(StandIn.smsCode(phone));
        // With both phone and code filled in, the submit button is enabled.
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        StandIn.waitUntil(activity::isFinishing);

        // A correct code stores the same user and token in UApplication and UserRelatedCache, and
        // the posted event carries that user.
        UserInfo user = UApplication.getInstance().getUserInfo();
        assertEquals(phone, user.userLogin);
        assertNotNull(user.token);
        assertEquals(user.token, UserRelatedCache.INSTANCE.getUserInfo().token);
        assertTrue(received.success);
        assertEquals(phone, received.userInfo.userLogin);
    }

    @Test
    public void aWrongCodeKeepsTheUserLoggedOutOnTheLoginScreen() {
        String phone = "13900600002";
        LoginActivity activity = enterPhoneAndRequestCode(phone);
        // Picks a six-digit code unlike the sent one: 111111 if the real code is 000000, otherwise
        // 000000.
        String wrong = "000000".equals(StandIn.smsCode(phone)) ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.et_vcode)).setText(wrong);
        activity.findViewById(R.id.btn_submit).performClick();
        // Any toast marks the answer as handled, after which the screen stays open, no user is
        // stored and no LoginEvent is posted.
        StandIn.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertFalse(activity.isFinishing());
        assertNull(UApplication.getInstance().getUserInfo());
        assertNull(received);
    }

    @Test
    public void anExpiredTokenClearsTheSessionAndOpensLogin() {
        // The user with token "expired" is put in both session stores, so the next token-carrying
        // request meets it.
        UserInfo stale = new UserInfo();
        stale.userLogin = "13900600003";
        stale.oidUserNo = "U0";
        stale.token = "expired";
        UApplication.getInstance().setUserInfo(stale);
        UserRelatedCache.INSTANCE.setUserInfo(stale);

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty anonymous ResponseObserver bound to the screen is used, so the session clearing
        // and the LoginActivity start come from its shared handling rather than any override.
        ApiService.getBankcardList(new TokenOnlyRequest())
                .compose(new ResponseTransformer<>())
                .subscribe(new ResponseObserver<BankcardList>(screen) {
                });
        // Waiting for UApplication's user to turn null lets that handling run before the cache and
        // the started intent are checked.
        StandIn.waitUntil(() -> UApplication.getInstance().getUserInfo() == null);

        assertNull(UserRelatedCache.INSTANCE.getUserInfo());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
