/*
 * Opens the apply-for-card screen for card C004 and checks that apply goes to login until a user
 * is logged in, then to the web page at the apply URL; also checks that a card starred on one
 * screen shows as starred on a newly opened one.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvetor.qbank.R;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.model.request.QueryCollectionStatusRequest;
import com.garvetor.qbank.testing.StandIn;
import com.like.LikeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ApplyCreditCardActivityTest {

    /**
     * Built fresh for each test, since JUnit makes a new instance per test method; the third
     * argument is passed as null.
     */
    private final Intent intent = ApplyCreditCardActivity.Companion.newIntent(RuntimeEnvironment.getApplication(),
            "C004", "浦发银行梦卡", null, "http://localhost/apply", "http://localhost/detail");

    @Test
    public void applyAsksForLoginFirstThenOpensTheApplyPage() {
        StandIn.start();
        ApplyCreditCardActivity activity = Robolectric.buildActivity(ApplyCreditCardActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_apply).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        StandIn.login("13900080002");
        activity.findViewById(R.id.tv_apply).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/apply", web.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void collectedCardIsStarredOnReopening() {
        StandIn.login("13900080001");
        ActivityController<ApplyCreditCardActivity> first = Robolectric.buildActivity(ApplyCreditCardActivity.class, intent).setup();
        LikeButton star = first.get().findViewById(R.id.star_button);
        star.performClick();
        // Waits until a status query reports C004 collected before tearing the first screen down,
        // so the second screen is opened only after the star has been recorded.
        StandIn.waitUntil(() -> collected("C004"));
        first.pause().stop().destroy();

        ApplyCreditCardActivity second = Robolectric.buildActivity(ApplyCreditCardActivity.class, intent).setup().get();
        LikeButton again = second.findViewById(R.id.star_button);
        // A new activity instance: the liked state is checked on it, not on the destroyed first
        // one.
        StandIn.waitUntil(again::isLiked);
    }

    private static boolean collected(String cardId) {
        // Built after login, so TokenOnlyRequest's constructor copies the logged-in user's
        // credentials into it; blockingFirst waits for the first response.
        QueryCollectionStatusRequest request = new QueryCollectionStatusRequest();
        request.type = "0";
        request.typeId = cardId;
        return ApiService.queryCollectionStatus(request).blockingFirst().data.collection;
    }
}
