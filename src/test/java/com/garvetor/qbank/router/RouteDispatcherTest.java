/*
 * Drives RouteDispatcher.dispatch from a BaseActivity host under Robolectric and checks which
 * screen each route string opens, with which extras or toast. Each test starts logged out because
 * setUp clears the user, so login-gated routes go to LoginActivity unless the test sets a UserInfo
 * first. Route parameters follow a "#Q#" marker as URL-encoded JSON, built by params. next idles
 * the main looper before taking the next started intent. The WebActivity tests build the activity
 * from the routed intent and reach its WebView through the DWebView in layout_web, including the
 * page's "_dsbridge" interface.
 */
package com.garvetor.qbank.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.activity.BaseActivity;
import com.garvetor.qbank.activity.LoginActivity;
import com.garvetor.qbank.activity.BankcardAddActivity;
import com.garvetor.qbank.activity.WebActivity;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.net.crypto.DataDecryptor;
import com.garvetor.qbank.net.crypto.TripleDesCipher;
import com.garvetor.qbank.router.powerful.RouteDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class RouteDispatcherTest {

    /** Every screen that routes is a BaseActivity (native://apply_card needs one). */
    public static class Host extends BaseActivity {
    }

    /**
     * Rebuilt for each test in setUp, so getNextStartedActivity on it sees only that test's
     * starts.
     */
    private Activity host;

    @Before
    public void setUp() {
        // The user is a process-wide value on UApplication, so it must be cleared here or a user
        // set by an earlier test would make gated routes skip the login screen.
        UApplication.getInstance().setUserInfo(null);
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private static String params(String json) throws Exception {
        // Example: the JSON {"a":1} becomes "#Q#%7B%22a%22%3A1%7D", which is appended straight
        // after the route's path or URL.
        return "#Q#" + URLEncoder.encode(json, "utf-8");
    }

    private static Intent next(Activity activity) {
        // Runs whatever is queued on the main looper first; getNextStartedActivity then consumes
        // one intent and gives null when none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static ShadowWebView page(WebActivity web) {
        ViewGroup frame = (ViewGroup) web.findViewById(R.id.layout_web);
        // The first child of layout_web is taken to be the DWebView, and its getView is the
        // WebView whose shadow records loads, back calls and JavaScript interfaces.
        return shadowOf((WebView) ((DWebView) frame.getChildAt(0)).getView());
    }

    @Test
    public void nativeRouteOpensItsScreenWithTheParamsAsExtras() throws Exception {
        // A logged-in user is set so the route opens its own screen even if it is login-gated.
        UApplication.getInstance().setUserInfo(new UserInfo());
        RouteDispatcher.dispatch(host, "native://bankcard_add"
                + params("{\"param\":{\"type\":\"1\"},\"param_android\":{\"from\":\"push\"}}"));
        Intent intent = next(host);
        assertOpens(BankcardAddActivity.class, intent);
        // Keys from both the "param" and the "param_android" objects arrive as string extras, here
        // type=1 and from=push.
        assertEquals("1", intent.getStringExtra("type"));
        assertEquals("push", intent.getStringExtra("from"));
    }

    @Test
    public void webRouteOpensTheUrlInWebActivityWhereBackWalksThePageHistoryFirst() {
        RouteDispatcher.dispatch(host, "https://web.example/page?a=1");
        Intent intent = next(host);
        assertOpens(WebActivity.class, intent);

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView page = page(web);
        assertEquals("https://web.example/page?a=1", page.getLastLoadedUrl());
        // While the page can go back, back calls goBack once and keeps the activity; once it
        // cannot, back finishes the activity.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void loginGatedRoutesOpenLoginWhenLoggedOutAndTheirTargetWhenLoggedIn() throws Exception {
        // The login flag sits in the params JSON as the string "true", and the URL forwarded to
        // WebActivity at the end has the "#Q#" part removed.
        String gated = "https://web.example/mine" + params("{\"param\":{\"login\":\"true\"}}");
        RouteDispatcher.dispatch(host, gated);
        assertOpens(LoginActivity.class, next(host));
        // This native route carries no params at all and is still gated while no user is set.
        RouteDispatcher.dispatch(host, "native://apply_card");
        assertOpens(LoginActivity.class, next(host));

        UApplication.getInstance().setUserInfo(new UserInfo());
        RouteDispatcher.dispatch(host, gated);
        Intent intent = next(host);
        assertOpens(WebActivity.class, intent);
        assertEquals("https://web.example/mine", intent.getStringExtra("url"));
    }

    @Test
    public void unknownOrMalformedRouteShowsTheErrorAndOpensNothing() {
        RouteDispatcher.dispatch(host, "native://nowhere");
        // An unknown native name and a string with no recognised scheme both give this toast; the
        // reset makes the second check see only the second dispatch.
        assertEquals("路由解析异常", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        RouteDispatcher.dispatch(host, "nowhere");
        assertEquals("路由解析异常", ShadowToast.getTextOfLatestToast());
        // Neither failed dispatch started any screen.
        assertNull(next(host));
    }

    @Test
    public void pageBridgeAnswersAndRoutesThroughRouteTo() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(host, "https://web.example/page", "Page")).setup().get();
        // call takes a method name and a JSON argument string and answers with a JSON string
        // holding "code" and "data".
        DWebView.Bridge bridge = (DWebView.Bridge) page(web).getJavascriptInterface("_dsbridge");

        JSONObject answer = new JSONObject(bridge.call("getAppVersion", "{}"));
        assertEquals(0, answer.getInt("code"));
        assertEquals("2.1.0", answer.getString("data"));
        // With no user set, getUserPhone answers an empty string even with null arguments; an
        // unknown method answers code -1.
        assertEquals("", new JSONObject(bridge.call("getUserPhone", null)).getString("data"));
        assertEquals(-1, new JSONObject(bridge.call("noSuchCall", "{}")).getInt("code"));
        String secret = new JSONObject(bridge.call("encryptString", "{\"data\":\"6222 0000\"}")).getString("data");
        // Round trip: the encrypted answer decrypts with the TripleDesCipher key back to the exact
        // input.
        assertEquals("6222 0000", DataDecryptor.decrypt(secret, TripleDesCipher.getKey()));

        // routeTo dispatches from the WebActivity itself, so the started intent is read from web
        // rather than host.
        bridge.call("routeTo", "{\"data\":\"https://web.example/next\"}");
        Intent intent = next(web);
        assertOpens(WebActivity.class, intent);
        assertEquals("https://web.example/next", intent.getStringExtra("url"));
    }
}
