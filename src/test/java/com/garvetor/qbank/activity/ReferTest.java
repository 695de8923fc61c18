/*
 * Robolectric tests of the article screens: the category list and its tabs, how the detail page
 * handles a phone link, and the star that puts an article into the user's collection. Every test
 * calls StandIn.start first. The screens fill their lists and star state later than the calls that
 * open them, so each check first waits on StandIn.waitUntil before it asserts anything.
 */
package com.garvetor.qbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.adapter.MyCollectionAdapter;
import com.garvetor.qbank.adapter.ReferListAdapter;
import com.garvetor.qbank.model.domain.ReferList;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.model.request.QueryCollectionStatusRequest;
import com.garvetor.qbank.testing.StandIn;
import com.like.LikeButton;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReferTest {

    @Before
    public void setUp() {
        // The lists, the collection status and the login below are all read after this call, so it
        // runs before each test.
        StandIn.start();
    }

    /**
     * Collects each item's communityId in adapter order, so a whole page is compared with one list
     * equality; an empty adapter gives an empty list.
     */
    private static List<String> ids(ReferListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (ReferList.Refer refer : adapter.getItems()) {
            ids.add(refer.communityId);
        }
        return ids;
    }

    @Test
    public void referTabListsTheArticlesOfEachCategoryAndOpensOne() {
        ReferListActivity activity = Robolectric.setupActivity(ReferListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ReferListAdapter adapter = (ReferListAdapter) list.getAdapter();
        // the first category (薅羊毛, "1") is shown first
        StandIn.waitUntil(() -> adapter.getDataCount() > 0);
        // Only the first category's articles, R001 then R003, in that order.
        assertEquals(Arrays.asList("R001", "R003"), ids(adapter));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // The wait checks the first item's communityType as well as the count, so it can't pass
        // while the adapter still holds the first category's items.
        StandIn.waitUntil(() -> adapter.getDataCount() > 0 && "2".equals(adapter.getItem(0).communityType));
        assertEquals(Arrays.asList("R002", "R004", "R005"), ids(adapter));

        // Position 1 of the second category is R004, so the tap must start ReferDetailActivity
        // with the id extra R004.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReferDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R004", next.getStringExtra("id"));
    }

    @Test
    public void aPhoneLinkThatNoAppTakesLeavesTheArticleOpen() {
        Intent intent = ReferDetailActivity.ReferDetailLauncher.newIntent(RuntimeEnvironment.getApplication(),
                "R004", "", "信用卡提额的五个小技巧", "http://localhost/article");
        ReferDetailActivity detail = Robolectric.buildActivity(ReferDetailActivity.class, intent).setup().get();
        // With checkActivities(true), starting an intent that no activity resolves throws; the
        // client must still report the tel: link as handled and the article must not finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The page is a private field named webView, read by reflection.
        WebView page = ReflectionHelpers.getField(detail, "webView");
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008205555"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aCollectedArticleShowsInMyCollection() {
        // The collection belongs to the logged-in user, so the test logs in before opening the
        // article.
        StandIn.login("13900000901");
        Intent intent = ReferDetailActivity.ReferDetailLauncher.newIntent(RuntimeEnvironment.getApplication(),
                "R004", "", "信用卡提额的五个小技巧", "http://localhost/article");
        // Counted before the screen opens, so the wait below can tell the screen's own query from
        // any earlier one.
        int queried = StandIn.requests("user/collectionStatus");
        ReferDetailActivity detail = Robolectric.buildActivity(ReferDetailActivity.class, intent).setup().get();
        LikeButton star = detail.findViewById(R.id.star_button);
        // the screen's own status query answers first, then the user taps the star
        StandIn.waitUntil(() -> StandIn.requests("user/collectionStatus") > queried);
        // A 300 ms pause after that query is counted, so its answer reaches the star before the
        // tap.
        long settle = System.currentTimeMillis() + 300;
        StandIn.waitUntil(() -> System.currentTimeMillis() > settle);
        star.performClick();
        QueryCollectionStatusRequest status = new QueryCollectionStatusRequest();
        status.type = "2";
        status.typeId = "R004";
        // Asks for the status of type 2, id R004 until it reports collected, so the tap has to
        // reach the status the app reads back, and not just change the star's look.
        StandIn.waitUntil(() -> ApiService.queryCollectionStatus(status).blockingFirst().data.collection);
        assertTrue(star.isLiked());

        // The collected article must come first in MyCollectionActivity, with the title the detail
        // screen was opened with.
        MyCollectionActivity mine = Robolectric.setupActivity(MyCollectionActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        MyCollectionAdapter adapter = (MyCollectionAdapter) list.getAdapter();
        StandIn.waitUntil(() -> adapter.getDataCount() > 0);
        assertEquals("R004", adapter.getItem(0).communityInfo.communityId);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("信用卡提额的五个小技巧", title.getText().toString());
    }
}
